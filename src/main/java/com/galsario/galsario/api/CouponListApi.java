package com.galsario.galsario.api;

import reactive.ApiObservable;

import java.util.Map;

public class CouponListApi extends ApiBase {

    /**
     * params is forwarded whole, with no keys added or checked here.
     */
    public ApiObservable<com.google.gson.JsonObject> getCoupons(Map<String, Object> params) {
        return service.getCoupons(params);
    }
}
