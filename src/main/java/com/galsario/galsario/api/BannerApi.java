package com.galsario.galsario.api;

import reactive.ApiObservable;

import java.util.Map;

public class BannerApi extends ApiBase {

    /**
     * params go to createInvite unchanged, so the caller supplies all keys.
     */
    public ApiObservable<com.google.gson.JsonObject> loadBanners(Map<String, Object> params) {
        return service.createInvite(params);
    }
}
