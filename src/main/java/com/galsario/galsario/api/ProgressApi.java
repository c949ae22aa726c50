package com.galsario.galsario.api;

import reactive.ApiObservable;

import java.util.Map;

public class ProgressApi extends ApiBase {

    /**
     * params go to createSubscription unchanged, so the caller supplies every key.
     */
    public ApiObservable<com.google.gson.JsonObject> loadProgress(Map<String, Object> params) {
        return service.createSubscription(params);
    }
}
