/*
 * Fetches the coupons belonging to one user id through the inherited service, emitting a raw
 * JsonObject.
 */
package com.galsario.galsario.api;

import rx.Observable;

public class NewCouponApi extends ApiBase {

    /**
     * userId is passed straight through, so any int, including zero, is forwarded.
     */
    public Observable<com.google.gson.JsonObject> getPersonalCoupons(int userId) {
        return service.getPersonalCoupons(userId);
    }
}
