package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import reactive.ApiObservable;

import java.util.Map;

public class GiftApi extends ApiBase {

    /**
     * Returns StringListResponse, and params go to giveGift without changes.
     */
    public ApiObservable<StringListResponse> giveGift(Map<String, Object> params) {
        return service.giveGift(params);
    }
}
