/*
 * Implements checkVerifyCode through the service's sendAheVerifyCode call; the class keeps no
 * state, so each check depends only on params.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import rx.Observable;

import java.util.Map;

public class VerifyCodeCheckApi extends ApiBase {

    /**
     * Returns StringListResponse, and params go to sendAheVerifyCode unchanged.
     */
    public Observable<StringListResponse> checkVerifyCode(Map<String, Object> params) {
        return service.sendAheVerifyCode(params);
    }
}
