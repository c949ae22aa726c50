package com.galsario.galsario.api;

import reactive.ApiObservable;

import java.util.Map;

public class ReviewApi extends ApiBase {

    /**
     * params go to getFlaggedDynamics unchanged, so the caller supplies every key.
     */
    public ApiObservable<com.google.gson.JsonObject> loadReviews(Map<String, Object> params) {
        return service.getFlaggedDynamics(params);
    }
}
