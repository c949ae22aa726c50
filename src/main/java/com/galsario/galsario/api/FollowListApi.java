package com.galsario.galsario.api;

import com.galsario.galsario.model.ItemListResponse;

import reactive.ApiObservable;

import java.util.Map;

public class FollowListApi extends ApiBase {

    /**
     * Returns ItemListResponse, and params go to getFsonList unchanged.
     */
    public ApiObservable<ItemListResponse> getFsonList(Map<String, Object> params) {
        return service.getFsonList(params);
    }
}
