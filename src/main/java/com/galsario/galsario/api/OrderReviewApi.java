/*
 * Posts a new discussion entry from caller-built params through the inherited service, emitting
 * the raw JsonObject reply.
 */
package com.galsario.galsario.api;

import rx.Observable;

import java.util.Map;

public class OrderReviewApi extends ApiBase {

    /**
     * params go to createDiscussion unchanged, so the caller supplies every key.
     */
    public Observable<com.google.gson.JsonObject> createDiscussion(Map<String, Object> params) {
        return service.createDiscussion(params);
    }
}
