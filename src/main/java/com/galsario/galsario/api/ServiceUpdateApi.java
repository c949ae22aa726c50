/*
 * Updates one service entry, addressed by String id, with fields from params through the inherited
 * service, emitting a raw JsonObject.
 */
package com.galsario.galsario.api;

import rx.Observable;

import java.util.Map;

public class ServiceUpdateApi extends ApiBase {

    /**
     * serviceId comes before params, matching updateService, and its format is not checked.
     */
    public Observable<com.google.gson.JsonObject> updateService(String serviceId, Map<String, Object> params) {
        return service.updateService(serviceId, params);
    }
}
