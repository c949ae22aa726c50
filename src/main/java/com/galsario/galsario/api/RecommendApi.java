package com.galsario.galsario.api;

import com.galsario.galsario.model.NameListResponse;

import reactive.ApiObservable;

import java.util.Map;

public class RecommendApi extends ApiBase {

    /**
     * Returns NameListResponse, and params go to createTeam unchanged.
     */
    public ApiObservable<NameListResponse> loadRecommendations(Map<String, Object> params) {
        return service.createTeam(params);
    }
}
