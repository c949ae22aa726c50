/*
 * Implements loadUnreviewedCount with the service's getDiscussion call for one user id, emitting a
 * raw JsonObject.
 */
package com.galsario.galsario.api;

import rx.Observable;

public class UnreviewedCountApi extends ApiBase {

    /**
     * userId is forwarded unchanged to getDiscussion, with no range check here.
     */
    public Observable<com.google.gson.JsonObject> loadUnreviewedCount(int userId) {
        return service.getDiscussion(userId);
    }
}
