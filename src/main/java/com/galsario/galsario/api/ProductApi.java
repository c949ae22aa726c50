package com.galsario.galsario.api;

import reactive.ApiObservable;

public class ProductApi extends ApiBase {

    /**
     * id is forwarded unchanged to getDiscussion, with no range check here.
     */
    public ApiObservable<com.google.gson.JsonObject> loadProduct(int id) {
        return service.getDiscussion(id);
    }
}
