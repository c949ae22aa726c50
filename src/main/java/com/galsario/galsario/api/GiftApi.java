/*
 * Sends a gift through the service's giveGift call and returns its StringListResponse Observable
 * to the caller.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import rx.Observable;

import java.util.Map;

public class GiftApi extends ApiBase {

    /**
     * Returns StringListResponse, and params go to giveGift without changes.
     */
    public Observable<StringListResponse> giveGift(Map<String, Object> params) {
        return service.giveGift(params);
    }
}
