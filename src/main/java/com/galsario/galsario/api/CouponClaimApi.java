/*
 * Claims a coupon through the service's claimCoupon call and returns the raw JsonObject
 * Observable.
 */
package com.galsario.galsario.api;

import rx.Observable;

import java.util.Map;

public class CouponClaimApi extends ApiBase {

    /**
     * params go to claimCoupon unchanged, with nothing added here.
     */
    public Observable<com.google.gson.JsonObject> claimCoupon(Map<String, Object> params) {
        return service.claimCoupon(params);
    }
}
