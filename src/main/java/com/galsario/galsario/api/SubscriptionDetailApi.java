/*
 * Fetches subscription orders selected by the caller's params through the inherited service,
 * emitting the reply as a raw JsonObject.
 */
package com.galsario.galsario.api;

import rx.Observable;

import java.util.Map;

public class SubscriptionDetailApi extends ApiBase {

    /**
     * params reach getSubscriptionOrders as given, with no paging defaults added.
     */
    public Observable<com.google.gson.JsonObject> getSubscriptionOrders(Map<String, Object> params) {
        return service.getSubscriptionOrders(params);
    }
}
