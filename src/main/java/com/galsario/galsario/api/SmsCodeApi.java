/*
 * Implements sendSmsCode with the service's createAhe call; the class holds no fields, so each
 * send depends only on params.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import rx.Observable;

import java.util.Map;

public class SmsCodeApi extends ApiBase {

    /**
     * Returns StringListResponse, and params go to createAhe without changes.
     */
    public Observable<StringListResponse> sendSmsCode(Map<String, Object> params) {
        return service.createAhe(params);
    }
}
