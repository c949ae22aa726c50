package com.galsario.galsario.api;

import reactive.ApiObservable;

import java.util.Map;

public class UpdateApi extends ApiBase {

    /**
     * params go to createService unchanged, so the caller supplies every key.
     */
    public ApiObservable<com.google.gson.JsonObject> loadUpdates(Map<String, Object> params) {
        return service.createService(params);
    }
}
