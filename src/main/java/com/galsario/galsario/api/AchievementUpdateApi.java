/*
 * Wraps the service's submitCtp call and returns its raw Gson JsonObject reply as an Observable.
 */
package com.galsario.galsario.api;

import rx.Observable;

import java.util.Map;

public class AchievementUpdateApi extends ApiBase {

    /**
     * params go to submitCtp unchanged, so the caller supplies every key.
     */
    public Observable<com.google.gson.JsonObject> updateAchievement(Map<String, Object> params) {
        return service.submitCtp(params);
    }
}
