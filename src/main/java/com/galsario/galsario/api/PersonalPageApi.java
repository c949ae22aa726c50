/*
 * Fetches one user by int id plus extra query params through the inherited service, emitting a raw
 * JsonObject.
 */
package com.galsario.galsario.api;

import rx.Observable;

import java.util.Map;

public class PersonalPageApi extends ApiBase {

    /**
     * userId comes before params, matching the argument order of getUserById.
     */
    public Observable<com.google.gson.JsonObject> getUserById(int userId, Map<String, Object> params) {
        return service.getUserById(userId, params);
    }
}
