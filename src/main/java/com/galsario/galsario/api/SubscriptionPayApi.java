/*
 * Pays for a subscription by handing params to the inherited service; this class declares no
 * fields, so each payment request stands alone.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import rx.Observable;

import java.util.Map;

public class SubscriptionPayApi extends ApiBase {

    /**
     * Returns StringListResponse, and params go to paySubscription unchanged.
     */
    public Observable<StringListResponse> paySubscription(Map<String, Object> params) {
        return service.paySubscription(params);
    }
}
