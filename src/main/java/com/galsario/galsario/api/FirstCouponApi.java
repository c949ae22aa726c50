/*
 * Calls the service's getCoupon with a user id and returns the raw JsonObject reply as an
 * Observable.
 */
package com.galsario.galsario.api;

import rx.Observable;

public class FirstCouponApi extends ApiBase {

    /**
     * userId is forwarded unchanged to getCoupon, so negatives are not rejected here.
     */
    public Observable<com.google.gson.JsonObject> checkFirstCoupon(int userId) {
        return service.getCoupon(userId);
    }
}
