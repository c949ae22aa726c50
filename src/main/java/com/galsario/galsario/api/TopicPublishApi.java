package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import reactive.ApiObservable;

import java.util.Map;

public class TopicPublishApi extends ApiBase {

    /**
     * Returns StringListResponse, and params go to createDynamic unchanged.
     */
    public ApiObservable<StringListResponse> createDynamic(Map<String, Object> params) {
        return service.createDynamic(params);
    }
}
