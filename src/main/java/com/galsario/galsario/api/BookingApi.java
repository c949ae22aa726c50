package com.galsario.galsario.api;

import reactive.ApiObservable;

import java.util.Map;

public class BookingApi extends ApiBase {

    /**
     * params go to createSubscription unchanged, so the caller supplies every key.
     */
    public ApiObservable<com.google.gson.JsonObject> createSubscription(Map<String, Object> params) {
        return service.createSubscription(params);
    }
}
