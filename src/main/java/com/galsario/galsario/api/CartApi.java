package com.galsario.galsario.api;

import com.galsario.galsario.model.DynamicListResponse;

import reactive.ApiObservable;

import java.util.Map;

public class CartApi extends ApiBase {

    /**
     * Returns DynamicListResponse, and params go to searchDynamics without changes.
     */
    public ApiObservable<DynamicListResponse> loadCart(Map<String, Object> params) {
        return service.searchDynamics(params);
    }
}
