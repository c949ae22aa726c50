package com.galsario.galsario.api;

import com.galsario.galsario.model.ObjectResponse;

import reactive.ApiObservable;

import java.util.Map;

public class ChargeApi extends ApiBase {

    /**
     * Returns ObjectResponse, and params go to createRecord without changes.
     */
    public ApiObservable<ObjectResponse> createCharge(Map<String, Object> params) {
        return service.createRecord(params);
    }
}
