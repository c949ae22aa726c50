package com.galsario.galsario.api;

import com.galsario.galsario.model.ObjectResponse;

import reactive.ApiObservable;

import java.util.Map;

public class WalletApi extends ApiBase {

    /**
     * Returns ObjectResponse, and params go to createRecord without changes.
     */
    public ApiObservable<ObjectResponse> loadWallet(Map<String, Object> params) {
        return service.createRecord(params);
    }
}
