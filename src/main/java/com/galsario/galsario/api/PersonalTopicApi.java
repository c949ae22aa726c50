/*
 * Loads personal dynamics selected by the caller's params through the inherited service, emitting
 * a raw JsonObject reply.
 */
package com.galsario.galsario.api;

import rx.Observable;

import java.util.Map;

public class PersonalTopicApi extends ApiBase {

    /**
     * params go to getPersonalDynamics whole, with nothing added or removed.
     */
    public Observable<com.google.gson.JsonObject> getPersonalDynamics(Map<String, Object> params) {
        return service.getPersonalDynamics(params);
    }
}
