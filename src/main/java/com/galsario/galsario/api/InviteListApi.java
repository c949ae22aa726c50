/*
 * Lists invites by passing a caller-built params map to the inherited service and emitting the
 * reply as a JsonObject.
 */
package com.galsario.galsario.api;

import rx.Observable;

import java.util.Map;

public class InviteListApi extends ApiBase {

    /**
     * Forwards params to getInvites unchanged, so the caller supplies every key.
     */
    public Observable<com.google.gson.JsonObject> getInvites(Map<String, Object> params) {
        return service.getInvites(params);
    }
}
