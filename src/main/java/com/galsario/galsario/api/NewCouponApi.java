package com.galsario.galsario.api;

import reactive.ApiObservable;

public class NewCouponApi extends ApiBase {

    /**
     * userId is passed straight through, so any int, including zero, is forwarded.
     */
    public ApiObservable<com.google.gson.JsonObject> getPersonalCoupons(int userId) {
        return service.getPersonalCoupons(userId);
    }
}
