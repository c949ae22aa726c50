/*
 * Forwards charge params to the service's createRecord call and returns that call's ObjectResponse
 * Observable to the caller.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.ObjectResponse;

import rx.Observable;

import java.util.Map;

public class ChargeApi extends ApiBase {

    /**
     * Returns ObjectResponse, and params go to createRecord without changes.
     */
    public Observable<ObjectResponse> createCharge(Map<String, Object> params) {
        return service.createRecord(params);
    }
}
