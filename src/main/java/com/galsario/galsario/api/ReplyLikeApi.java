/*
 * Implements toggleReplyLike through the service's updateAttention call, emitting its reply as a
 * raw JsonObject.
 */
package com.galsario.galsario.api;

import rx.Observable;

import java.util.Map;

public class ReplyLikeApi extends ApiBase {

    /**
     * params go to updateAttention unchanged, so the caller supplies every key.
     */
    public Observable<com.google.gson.JsonObject> toggleReplyLike(Map<String, Object> params) {
        return service.updateAttention(params);
    }
}
