/*
 * Lists subscriptions matching the caller's params through the inherited service, keeping no state
 * and emitting a raw JsonObject.
 */
package com.galsario.galsario.api;

import rx.Observable;

import java.util.Map;

public class SubscriptionListApi extends ApiBase {

    /**
     * Forwards params to getSubscriptions unchanged, so the caller supplies every key.
     */
    public Observable<com.google.gson.JsonObject> getSubscriptions(Map<String, Object> params) {
        return service.getSubscriptions(params);
    }
}
