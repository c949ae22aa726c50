package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import reactive.ApiObservable;

import java.util.Map;

public class PostApi extends ApiBase {

    /**
     * Returns StringListResponse, and params go to modifySubscription unchanged.
     */
    public ApiObservable<StringListResponse> loadPosts(Map<String, Object> params) {
        return service.modifySubscription(params);
    }
}
