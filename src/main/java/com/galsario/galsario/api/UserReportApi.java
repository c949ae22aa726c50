/*
 * Implements report through the service's getHome call, emitting its reply as a raw JsonObject.
 */
package com.galsario.galsario.api;

import rx.Observable;

import java.util.Map;

public class UserReportApi extends ApiBase {

    /**
     * params go to getHome unchanged, so the caller supplies all keys.
     */
    public Observable<com.google.gson.JsonObject> report(Map<String, Object> params) {
        return service.getHome(params);
    }
}
