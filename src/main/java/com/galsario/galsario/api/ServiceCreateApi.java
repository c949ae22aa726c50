/*
 * Creates a service entry from caller-built params through the inherited service, emitting the raw
 * JsonObject reply.
 */
package com.galsario.galsario.api;

import rx.Observable;

import java.util.Map;

public class ServiceCreateApi extends ApiBase {

    /**
     * params go to createService unchanged, so the caller supplies every key.
     */
    public Observable<com.google.gson.JsonObject> createService(Map<String, Object> params) {
        return service.createService(params);
    }
}
