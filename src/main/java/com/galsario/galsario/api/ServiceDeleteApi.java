package com.galsario.galsario.api;

import reactive.ApiObservable;

public class ServiceDeleteApi extends ApiBase {

    /**
     * serviceId is passed to deleteService unchanged, with no format check here.
     */
    public ApiObservable<com.google.gson.JsonObject> deleteService(String serviceId) {
        return service.deleteService(serviceId);
    }
}
