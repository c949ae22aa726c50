package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import reactive.ApiObservable;

import java.util.Map;

/**
 * Both methods use the same service captured when this instance was built.
 */
public class FilterApi extends ApiBase {

    public ApiObservable<StringListResponse> loadByFilter(Map<String, Object> params) {
        return service.createUserGame(params);
    }

    /**
     * Sends only the id, with no params map, unlike loadByFilter.
     */
    public ApiObservable<StringListResponse> loadById(int shippingAreaId) {
        return service.submitUserGame(shippingAreaId);
    }
}
