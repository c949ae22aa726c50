package com.galsario.galsario.api;

import reactive.ApiObservable;

import java.util.Map;

public class ProfileExtrasApi extends ApiBase {

    /**
     * params go to getDiscussions unchanged, so the caller supplies every key.
     */
    public ApiObservable<com.google.gson.JsonObject> loadProfileExtras(Map<String, Object> params) {
        return service.getDiscussions(params);
    }
}
