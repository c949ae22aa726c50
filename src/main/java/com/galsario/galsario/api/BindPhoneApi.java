package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import reactive.ApiObservable;

import java.util.Map;

public class BindPhoneApi extends ApiBase {

    /**
     * Returns StringListResponse, and params go to bindUser unchanged.
     */
    public ApiObservable<StringListResponse> bindUser(Map<String, Object> params) {
        return service.bindUser(params);
    }
}
