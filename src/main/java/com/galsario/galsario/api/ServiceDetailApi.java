package com.galsario.galsario.api;

import reactive.ApiObservable;

public class ServiceDetailApi extends ApiBase {

    /**
     * serviceId is forwarded as given; null or empty is not rejected here.
     */
    public ApiObservable<com.google.gson.JsonObject> getService(String serviceId) {
        return service.getService(serviceId);
    }
}
