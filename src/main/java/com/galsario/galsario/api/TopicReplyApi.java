/*
 * Posts a reply from caller-built params through the inherited service; the class keeps no fields,
 * so each post depends only on params.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.CommentDetailResponse;

import rx.Observable;

import java.util.Map;

public class TopicReplyApi extends ApiBase {

    /**
     * Returns CommentDetailResponse, and params go to postComment unchanged.
     */
    public Observable<CommentDetailResponse> postComment(Map<String, Object> params) {
        return service.postComment(params);
    }
}
