package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import reactive.ApiObservable;

import java.util.Map;

public class PagedRankingApi extends ApiBase {

    /**
     * mine comes first, then params, matching the argument order of updateInvite.
     */
    public ApiObservable<StringListResponse> loadPagedRanking(String mine, Map<String, Object> params) {
        return service.updateInvite(mine, params);
    }
}
