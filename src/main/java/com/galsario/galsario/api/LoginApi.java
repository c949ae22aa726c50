/*
 * Offers two sign-in paths through the inherited service: login calls service.login, while
 * loginByThirdParty calls registerTeam; both emit raw JsonObject replies and keep no local state.
 */
package com.galsario.galsario.api;

import rx.Observable;

import java.util.Map;

/**
 * login takes a map with String values, while loginByThirdParty takes Object values.
 */
public class LoginApi extends ApiBase {

    public Observable<com.google.gson.JsonObject> login(Map<String, String> params) {
        return service.login(params);
    }

    public Observable<com.google.gson.JsonObject> loginByThirdParty(Map<String, Object> params) {
        return service.registerTeam(params);
    }
}
