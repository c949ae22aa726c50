/*
 * Loads discussions through the service's getDiscussions call and returns the raw JsonObject
 * Observable to the caller.
 */
package com.galsario.galsario.api;

import rx.Observable;

import java.util.Map;

public class AnchorReviewApi extends ApiBase {

    /**
     * params go to getDiscussions unchanged, so the caller supplies every key.
     */
    public Observable<com.google.gson.JsonObject> getDiscussions(Map<String, Object> params) {
        return service.getDiscussions(params);
    }
}
