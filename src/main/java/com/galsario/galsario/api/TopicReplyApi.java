package com.galsario.galsario.api;

import com.galsario.galsario.model.CommentDetailResponse;

import reactive.ApiObservable;

import java.util.Map;

public class TopicReplyApi extends ApiBase {

    /**
     * Returns CommentDetailResponse, and params go to postComment unchanged.
     */
    public ApiObservable<CommentDetailResponse> postComment(Map<String, Object> params) {
        return service.postComment(params);
    }
}
