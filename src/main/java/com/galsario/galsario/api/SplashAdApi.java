/*
 * Loads splash-ad data through the service's getBannerList call and emits the raw JsonObject
 * reply.
 */
package com.galsario.galsario.api;

import rx.Observable;

/**
 * Takes no arguments and uses the service captured when this object was built.
 */
public class SplashAdApi extends ApiBase {

    public Observable<com.google.gson.JsonObject> loadSplashAd() {
        return service.getBannerList();
    }
}
