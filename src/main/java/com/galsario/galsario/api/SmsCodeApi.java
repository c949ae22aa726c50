package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import reactive.ApiObservable;

import java.util.Map;

public class SmsCodeApi extends ApiBase {

    /**
     * Returns StringListResponse, and params go to createAhe without changes.
     */
    public ApiObservable<StringListResponse> sendSmsCode(Map<String, Object> params) {
        return service.createAhe(params);
    }
}
