package com.galsario.galsario.api;

import com.galsario.galsario.model.IdListResponse;

import reactive.ApiObservable;

import java.util.Map;

public class FollowApi extends ApiBase {

    /**
     * Returns IdListResponse, and params go to submitFson without changes.
     */
    public ApiObservable<IdListResponse> toggleFollow(Map<String, Object> params) {
        return service.submitFson(params);
    }
}
