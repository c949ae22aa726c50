/*
 * Implements toggleLike with the service's createTransaction call, so a like is sent as a
 * transaction built from the caller's params.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.TextListResponse;

import rx.Observable;

import java.util.Map;

public class TopicLikeApi extends ApiBase {

    /**
     * The result is typed TextListResponse, and params pass through without added keys.
     */
    public Observable<TextListResponse> toggleLike(Map<String, Object> params) {
        return service.createTransaction(params);
    }
}
