/*
 * Fetches a list through the service's getFsonList call and returns its ItemListResponse
 * Observable to the caller.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.ItemListResponse;

import rx.Observable;

import java.util.Map;

public class FollowListApi extends ApiBase {

    /**
     * Returns ItemListResponse, and params go to getFsonList unchanged.
     */
    public Observable<ItemListResponse> getFsonList(Map<String, Object> params) {
        return service.getFsonList(params);
    }
}
