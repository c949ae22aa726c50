package com.galsario.galsario.api;

import reactive.ApiObservable;

public class FirstCouponApi extends ApiBase {

    /**
     * userId is forwarded unchanged to getCoupon, so negatives are not rejected here.
     */
    public ApiObservable<com.google.gson.JsonObject> checkFirstCoupon(int userId) {
        return service.getCoupon(userId);
    }
}
