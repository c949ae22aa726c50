/*
 * Requests service areas from the service's getServiceAreas call and returns that call's
 * GiftListResponse Observable to the caller.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.GiftListResponse;

import rx.Observable;

import java.util.Map;

public class GameZoneApi extends ApiBase {

    /**
     * The result is typed GiftListResponse from the service captured at construction.
     */
    public Observable<GiftListResponse> getServiceAreas(Map<String, String> params) {
        return service.getServiceAreas();
    }
}
