/*
 * Posts a comment through the service's createComment call and returns the resulting
 * ServiceResponse Observable to the caller.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.ServiceResponse;

import rx.Observable;

import java.util.Map;

public class DynamicCommentApi extends ApiBase {

    /**
     * Returns ServiceResponse, and params go to createComment without changes.
     */
    public Observable<ServiceResponse> createComment(Map<String, Object> params) {
        return service.createComment(params);
    }
}
