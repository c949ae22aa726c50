/*
 * Looks up one invite for one user by two int ids through the inherited service, emitting a raw
 * JsonObject.
 */
package com.galsario.galsario.api;

import rx.Observable;

public class InviteDetailApi extends ApiBase {

    /**
     * Takes inviteId then userId, and neither bound is validated or defaulted here.
     */
    public Observable<com.google.gson.JsonObject> getInviteOfUser(int inviteId, int userId) {
        return service.getInviteOfUser(inviteId, userId);
    }
}
