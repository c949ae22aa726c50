/*
 * Fetches income and spending data selected by params through the inherited service as a raw
 * JsonObject.
 */
package com.galsario.galsario.api;

import rx.Observable;

import java.util.Map;

public class WalletInfoApi extends ApiBase {

    /**
     * Forwards params to getIncomeSpending, and an empty map is sent as given.
     */
    public Observable<com.google.gson.JsonObject> getIncomeSpending(Map<String, Object> params) {
        return service.getIncomeSpending(params);
    }
}
