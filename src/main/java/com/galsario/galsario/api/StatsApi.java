package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import reactive.ApiObservable;

import java.util.Map;

public class StatsApi extends ApiBase {

    /**
     * params go to modifyRegistration unchanged, with no validation here.
     */
    public ApiObservable<StringListResponse> loadStats(Map<String, Object> params) {
        return service.modifyRegistration(params);
    }
}
