/*
 * Submits payment for an invite through the inherited service and emits the untyped JsonObject
 * reply to subscribers.
 */
package com.galsario.galsario.api;

import rx.Observable;

import java.util.Map;

public class InvitePayApi extends ApiBase {

    /**
     * params is forwarded whole to payInvite, with nothing added here.
     */
    public Observable<com.google.gson.JsonObject> payInvite(Map<String, Object> params) {
        return service.payInvite(params);
    }
}
