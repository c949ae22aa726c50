/*
 * Fetches one user's profile by int id through the inherited service, emitting a raw JsonObject.
 */
package com.galsario.galsario.api;

import rx.Observable;

public class UserProfileApi extends ApiBase {

    public Observable<com.google.gson.JsonObject> getUserProfile(int userId) {
        // userId goes directly to getUserProfile, with no validation in this wrapper.
        return service.getUserProfile(userId);
    }
}
