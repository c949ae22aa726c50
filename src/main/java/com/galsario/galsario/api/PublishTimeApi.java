package com.galsario.galsario.api;

import com.galsario.galsario.model.TradeListResponse;

import reactive.ApiObservable;

public class PublishTimeApi extends ApiBase {

    /**
     * Returns TradeListResponse, and anchorId goes to getTeam unchanged.
     */
    public ApiObservable<TradeListResponse> getTeam(int anchorId) {
        return service.getTeam(anchorId);
    }
}
