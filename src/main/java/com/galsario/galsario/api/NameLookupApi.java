package com.galsario.galsario.api;

import reactive.ApiObservable;

public class NameLookupApi extends ApiBase {

    /**
     * name is forwarded as given; null or empty is not rejected here.
     */
    public ApiObservable<com.google.gson.JsonObject> loadByName(String name) {
        return service.getService(name);
    }
}
