package com.galsario.galsario.api;

import reactive.ApiObservable;

import java.util.Map;

public class TopicPlazaApi extends ApiBase {

    /**
     * params go to getFlaggedDynamics unchanged, so the caller supplies every key.
     */
    public ApiObservable<com.google.gson.JsonObject> getFlaggedDynamics(Map<String, Object> params) {
        return service.getFlaggedDynamics(params);
    }
}
