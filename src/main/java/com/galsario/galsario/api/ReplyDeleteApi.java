/*
 * Deletes one reply, named by a String comment id, through the inherited service and emits a
 * StringListResponse.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import rx.Observable;

public class ReplyDeleteApi extends ApiBase {

    /**
     * commentId is passed to deleteComment unchanged, with no format check here.
     */
    public Observable<StringListResponse> deleteComment(String commentId) {
        return service.deleteComment(commentId);
    }
}
