package com.galsario.galsario.api;

import com.galsario.galsario.model.TextListResponse;

import reactive.ApiObservable;

import java.util.Map;

public class TopicLikeApi extends ApiBase {

    /**
     * The result is typed TextListResponse, and params pass through without added keys.
     */
    public ApiObservable<TextListResponse> toggleLike(Map<String, Object> params) {
        return service.createTransaction(params);
    }
}
