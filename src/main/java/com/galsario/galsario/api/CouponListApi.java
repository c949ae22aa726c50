/*
 * Lists coupons through the service's getCoupons call and returns the raw JsonObject reply as an
 * Observable.
 */
package com.galsario.galsario.api;

import rx.Observable;

import java.util.Map;

public class CouponListApi extends ApiBase {

    /**
     * params is forwarded whole, with no keys added or checked here.
     */
    public Observable<com.google.gson.JsonObject> getCoupons(Map<String, Object> params) {
        return service.getCoupons(params);
    }
}
