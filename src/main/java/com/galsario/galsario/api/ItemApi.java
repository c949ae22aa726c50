package com.galsario.galsario.api;

import reactive.ApiObservable;

import java.util.Map;

public class ItemApi extends ApiBase {

    /**
     * shippingAreaId comes before params, matching the argument order of getUserById.
     */
    public ApiObservable<com.google.gson.JsonObject> loadItems(int shippingAreaId, Map<String, Object> params) {
        return service.getUserById(shippingAreaId, params);
    }
}
