package com.galsario.galsario.api;

import com.galsario.galsario.model.RankListResponse;

import reactive.ApiObservable;

import java.util.Map;

public class HotRankingApi extends ApiBase {

    /**
     * Returns RankListResponse, and the params map goes through without copying here.
     */
    public ApiObservable<RankListResponse> getRankings(Map<String, Object> params) {
        return service.getRankings(params);
    }
}
