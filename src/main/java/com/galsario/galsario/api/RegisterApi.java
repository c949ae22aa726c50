/*
 * Registers an account from caller-built params through the inherited service, emitting the raw
 * JsonObject reply.
 */
package com.galsario.galsario.api;

import rx.Observable;

import java.util.Map;

public class RegisterApi extends ApiBase {

    /**
     * params go to register unchanged, because this wrapper adds no common keys.
     */
    public Observable<com.google.gson.JsonObject> register(Map<String, Object> params) {
        return service.register(params);
    }
}
