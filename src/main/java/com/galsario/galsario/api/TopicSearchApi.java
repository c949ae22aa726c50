/*
 * Searches dynamics with the caller's query params through the inherited service, keeping no state
 * and emitting a typed DynamicListResponse.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.DynamicListResponse;

import rx.Observable;

import java.util.Map;

public class TopicSearchApi extends ApiBase {

    /**
     * Returns DynamicListResponse, and params go to searchDynamics without changes.
     */
    public Observable<DynamicListResponse> searchDynamics(Map<String, Object> params) {
        return service.searchDynamics(params);
    }
}
