package com.galsario.galsario.api;

import reactive.ApiObservable;

import java.util.Map;

public class OrderReviewApi extends ApiBase {

    /**
     * params go to createDiscussion unchanged, so the caller supplies every key.
     */
    public ApiObservable<com.google.gson.JsonObject> createDiscussion(Map<String, Object> params) {
        return service.createDiscussion(params);
    }
}
