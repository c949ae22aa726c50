package com.galsario.galsario.api;

import reactive.ApiObservable;

public class ServiceListApi extends ApiBase {

    /**
     * anchorId goes to getServices unchanged, because this class adds no checks.
     */
    public ApiObservable<com.google.gson.JsonObject> getServices(int anchorId) {
        return service.getServices(anchorId);
    }
}
