package com.galsario.galsario.api;

import com.galsario.galsario.model.ServiceResponse;

import reactive.ApiObservable;

import java.util.Map;

public class RefundApi extends ApiBase {

    /**
     * Returns ServiceResponse, and params go to createComment without changes.
     */
    public ApiObservable<ServiceResponse> loadRefunds(Map<String, Object> params) {
        return service.createComment(params);
    }
}
