/*
 * Loads events by handing the parameter map straight to the shared service and returning its
 * observable.
 */
package com.galsario.galsario.api;

import rx.Observable;

import java.util.Map;

public class EventApi extends ApiBase {

    public Observable<com.google.gson.JsonObject> loadEvents(Map<String, Object> params) {
        return service.getEvents(params);
    }
}
