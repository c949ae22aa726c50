/*
 * Fetches one service entry by String id through the inherited service, emitting a raw JsonObject.
 */
package com.galsario.galsario.api;

import rx.Observable;

public class ServiceDetailApi extends ApiBase {

    /**
     * serviceId is forwarded as given; null or empty is not rejected here.
     */
    public Observable<com.google.gson.JsonObject> getService(String serviceId) {
        return service.getService(serviceId);
    }
}
