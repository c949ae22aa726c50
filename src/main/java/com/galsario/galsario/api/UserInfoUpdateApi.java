/*
 * Updates user info from caller-built params through the service's modifyUser call, emitting a raw
 * JsonObject.
 */
package com.galsario.galsario.api;

import rx.Observable;

import java.util.Map;

public class UserInfoUpdateApi extends ApiBase {

    /**
     * params reach modifyUser unchanged, with no keys inserted here.
     */
    public Observable<com.google.gson.JsonObject> modifyUser(Map<String, Object> params) {
        return service.modifyUser(params);
    }
}
