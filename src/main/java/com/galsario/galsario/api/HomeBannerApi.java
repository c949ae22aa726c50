/*
 * Exposes the banner fetch as an rx Observable of a raw Gson JsonObject, keeping no state of its
 * own.
 */
package com.galsario.galsario.api;

import rx.Observable;

public class HomeBannerApi extends ApiBase {

    /**
     * Takes no arguments and differs from SplashAdApi, which calls getBannerList instead.
     */
    public Observable<com.google.gson.JsonObject> getBanners() {
        return service.getBanners();
    }
}
