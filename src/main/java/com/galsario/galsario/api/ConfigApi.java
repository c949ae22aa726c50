package com.galsario.galsario.api;

import reactive.ApiObservable;

public class ConfigApi extends ApiBase {

    /**
     * Takes no arguments and differs from HomeApi, which calls getBannerList instead.
     */
    public ApiObservable<com.google.gson.JsonObject> loadConfig() {
        return service.getBanners();
    }
}
