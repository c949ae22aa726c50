package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import reactive.ApiObservable;

import java.util.Map;

public class WeeklyStatsApi extends ApiBase {

    /**
     * Returns StringListResponse, and params go to bindUser unchanged.
     */
    public ApiObservable<StringListResponse> loadWeeklyStats(Map<String, Object> params) {
        return service.bindUser(params);
    }
}
