/*
 * Sends an authentication request through the service's createAttention call and returns that
 * call's Observable to the caller.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import rx.Observable;

import java.util.Map;

public class AnchorAuthApi extends ApiBase {

    /**
     * Returns StringListResponse, and params go to createAttention unchanged.
     */
    public Observable<StringListResponse> applyAnchorAuth(Map<String, Object> params) {
        return service.createAttention(params);
    }
}
