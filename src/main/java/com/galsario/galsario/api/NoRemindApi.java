/*
 * Maps disableRemind onto the service's deleteDiscussion call for one user id, emitting the raw
 * JsonObject reply.
 */
package com.galsario.galsario.api;

import rx.Observable;

public class NoRemindApi extends ApiBase {

    /**
     * userId is forwarded to deleteDiscussion exactly as the caller supplies it.
     */
    public Observable<com.google.gson.JsonObject> disableRemind(int userId) {
        return service.deleteDiscussion(userId);
    }
}
