/*
 * Forwards follow params to the service's submitFson call and returns its IdListResponse
 * Observable to the caller.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.IdListResponse;

import rx.Observable;

import java.util.Map;

public class FollowApi extends ApiBase {

    /**
     * Returns IdListResponse, and params go to submitFson without changes.
     */
    public Observable<IdListResponse> toggleFollow(Map<String, Object> params) {
        return service.submitFson(params);
    }
}
