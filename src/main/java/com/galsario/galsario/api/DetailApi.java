package com.galsario.galsario.api;

import reactive.ApiObservable;

public class DetailApi extends ApiBase {

    /**
     * code goes to getServices unchanged, because this class adds no checks.
     */
    public ApiObservable<com.google.gson.JsonObject> loadDetail(int code) {
        return service.getServices(code);
    }
}
