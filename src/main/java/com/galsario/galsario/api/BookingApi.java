/*
 * Forwards to the service's createSubscription call and returns its raw JsonObject reply as an
 * Observable.
 */
package com.galsario.galsario.api;

import rx.Observable;

import java.util.Map;

public class BookingApi extends ApiBase {

    /**
     * params go to createSubscription unchanged, so the caller supplies every key.
     */
    public Observable<com.google.gson.JsonObject> createSubscription(Map<String, Object> params) {
        return service.createSubscription(params);
    }
}
