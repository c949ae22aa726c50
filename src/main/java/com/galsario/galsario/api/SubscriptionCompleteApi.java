/*
 * Implements completeSubscription with the service's modifySubscription call; the class holds no
 * fields, so the outcome depends only on what params contains.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import rx.Observable;

import java.util.Map;

public class SubscriptionCompleteApi extends ApiBase {

    /**
     * Returns StringListResponse, and params go to modifySubscription unchanged.
     */
    public Observable<StringListResponse> completeSubscription(Map<String, Object> params) {
        return service.modifySubscription(params);
    }
}
