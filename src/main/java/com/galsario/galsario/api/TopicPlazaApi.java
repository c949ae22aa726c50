/*
 * Loads flagged dynamics selected by the caller's params through the inherited service, emitting a
 * raw JsonObject reply.
 */
package com.galsario.galsario.api;

import rx.Observable;

import java.util.Map;

public class TopicPlazaApi extends ApiBase {

    /**
     * params go to getFlaggedDynamics unchanged, so the caller supplies every key.
     */
    public Observable<com.google.gson.JsonObject> getFlaggedDynamics(Map<String, Object> params) {
        return service.getFlaggedDynamics(params);
    }
}
