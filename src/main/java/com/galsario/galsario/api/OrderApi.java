package com.galsario.galsario.api;

import reactive.ApiObservable;

public class OrderApi extends ApiBase {

    /**
     * shippingArea is passed straight through, so any int, including zero, is forwarded.
     */
    public ApiObservable<com.google.gson.JsonObject> loadOrder(int shippingArea) {
        return service.getPersonalCoupons(shippingArea);
    }
}
