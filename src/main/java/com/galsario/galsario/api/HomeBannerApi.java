package com.galsario.galsario.api;

import reactive.ApiObservable;

public class HomeBannerApi extends ApiBase {

    /**
     * Takes no arguments and differs from SplashAdApi, which calls getBannerList instead.
     */
    public ApiObservable<com.google.gson.JsonObject> getBanners() {
        return service.getBanners();
    }
}
