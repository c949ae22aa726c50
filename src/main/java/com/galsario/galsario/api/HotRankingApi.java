/*
 * Fetches the ranking list through the inherited service; the class declares no fields, so every
 * request depends only on params and that service.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.RankListResponse;

import rx.Observable;

import java.util.Map;

public class HotRankingApi extends ApiBase {

    /**
     * Returns RankListResponse, and the params map goes through without copying here.
     */
    public Observable<RankListResponse> getRankings(Map<String, Object> params) {
        return service.getRankings(params);
    }
}
