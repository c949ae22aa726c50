package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import reactive.ApiObservable;

import java.util.Map;

public class FollowerApi extends ApiBase {

    /**
     * item comes before params, matching updateUserGame, and neither is checked here.
     */
    public ApiObservable<StringListResponse> loadFollowers(String item, Map<String, Object> params) {
        return service.updateUserGame(item, params);
    }
}
