package com.galsario.galsario.api;

import reactive.ApiObservable;

import java.util.Map;

public class RecordApi extends ApiBase {

    /**
     * params is forwarded whole, with no keys added or checked here.
     */
    public ApiObservable<com.google.gson.JsonObject> loadRecords(Map<String, Object> params) {
        return service.getCoupons(params);
    }
}
