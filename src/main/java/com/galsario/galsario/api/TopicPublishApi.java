/*
 * Publishes a new dynamic from caller-built params through the inherited service; the class holds
 * no fields, so each publish stands alone.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import rx.Observable;

import java.util.Map;

public class TopicPublishApi extends ApiBase {

    /**
     * Returns StringListResponse, and params go to createDynamic unchanged.
     */
    public Observable<StringListResponse> createDynamic(Map<String, Object> params) {
        return service.createDynamic(params);
    }
}
