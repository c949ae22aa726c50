/*
 * Implements withdraw through the service's payWechat call; the class keeps no state, so each
 * request depends only on params.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import rx.Observable;

import java.util.Map;

public class WithdrawApi extends ApiBase {

    /**
     * Returns StringListResponse, and params go to payWechat unchanged.
     */
    public Observable<StringListResponse> withdraw(Map<String, Object> params) {
        return service.payWechat(params);
    }
}
