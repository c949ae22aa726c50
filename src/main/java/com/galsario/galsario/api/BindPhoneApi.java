/*
 * Sends a bind request through the service's bindUser call and returns its StringListResponse
 * Observable without subscribing.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import rx.Observable;

import java.util.Map;

public class BindPhoneApi extends ApiBase {

    /**
     * Returns StringListResponse, and params go to bindUser unchanged.
     */
    public Observable<StringListResponse> bindUser(Map<String, Object> params) {
        return service.bindUser(params);
    }
}
