/*
 * Lists the service entries for one int anchor id, emitting the raw JsonObject reply.
 */
package com.galsario.galsario.api;

import rx.Observable;

public class ServiceListApi extends ApiBase {

    /**
     * anchorId goes to getServices unchanged, because this class adds no checks.
     */
    public Observable<com.google.gson.JsonObject> getServices(int anchorId) {
        return service.getServices(anchorId);
    }
}
