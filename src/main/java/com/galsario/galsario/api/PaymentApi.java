package com.galsario.galsario.api;

import com.galsario.galsario.model.IdListResponse;

import reactive.ApiObservable;

import java.util.Map;

public class PaymentApi extends ApiBase {

    /**
     * Returns IdListResponse, and params go to submitFson without changes.
     */
    public ApiObservable<IdListResponse> loadPayments(Map<String, Object> params) {
        return service.submitFson(params);
    }
}
