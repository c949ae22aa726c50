package com.galsario.galsario.api;

import reactive.ApiObservable;

/**
 * Takes no arguments and uses the service captured when this object was built.
 */
public class SplashAdApi extends ApiBase {

    public ApiObservable<com.google.gson.JsonObject> loadSplashAd() {
        return service.getBannerList();
    }
}
