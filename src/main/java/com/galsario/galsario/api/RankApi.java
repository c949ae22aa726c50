package com.galsario.galsario.api;

import reactive.ApiObservable;

public class RankApi extends ApiBase {

    /**
     * id is forwarded unchanged to getCoupon, so negatives are not rejected here.
     */
    public ApiObservable<com.google.gson.JsonObject> loadRank(int id) {
        return service.getCoupon(id);
    }
}
