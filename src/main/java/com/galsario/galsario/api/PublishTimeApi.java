/*
 * Exposes a single int-keyed lookup through the inherited service; it declares no fields, so each
 * call depends only on anchorId.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.TradeListResponse;

import rx.Observable;

public class PublishTimeApi extends ApiBase {

    /**
     * Returns TradeListResponse, and anchorId goes to getTeam unchanged.
     */
    public Observable<TradeListResponse> getTeam(int anchorId) {
        return service.getTeam(anchorId);
    }
}
