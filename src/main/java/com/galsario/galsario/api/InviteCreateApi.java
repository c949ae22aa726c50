/*
 * Creates an invite from a caller-built params map through the inherited service, emitting the
 * reply as a raw JsonObject.
 */
package com.galsario.galsario.api;

import rx.Observable;

import java.util.Map;

public class InviteCreateApi extends ApiBase {

    /**
     * params go to createInvite unchanged, so the caller supplies all keys.
     */
    public Observable<com.google.gson.JsonObject> createInvite(Map<String, Object> params) {
        return service.createInvite(params);
    }
}
