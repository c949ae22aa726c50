package com.galsario.galsario.api;

import reactive.ApiObservable;

import java.util.Map;

/**
 * searchItems takes a map with String values, while loadFilters takes Object values.
 */
public class SearchApi extends ApiBase {

    public ApiObservable<com.google.gson.JsonObject> searchItems(Map<String, String> params) {
        return service.login(params);
    }

    public ApiObservable<com.google.gson.JsonObject> loadFilters(Map<String, Object> params) {
        return service.registerTeam(params);
    }
}
