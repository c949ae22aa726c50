package com.galsario.galsario.api;

import reactive.ApiObservable;

import java.util.Map;

public class EventApi extends ApiBase {

    /**
     * params go to getEvents unchanged, so the caller supplies every key.
     */
    public ApiObservable<com.google.gson.JsonObject> loadEvents(Map<String, Object> params) {
        return service.getEvents(params);
    }
}
