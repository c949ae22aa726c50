/*
 * Deletes one service entry by String id through the inherited service and emits the raw
 * JsonObject reply.
 */
package com.galsario.galsario.api;

import rx.Observable;

public class ServiceDeleteApi extends ApiBase {

    /**
     * serviceId is passed to deleteService unchanged, with no format check here.
     */
    public Observable<com.google.gson.JsonObject> deleteService(String serviceId) {
        return service.deleteService(serviceId);
    }
}
