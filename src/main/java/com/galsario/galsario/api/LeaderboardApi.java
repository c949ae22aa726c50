package com.galsario.galsario.api;

import reactive.ApiObservable;

public class LeaderboardApi extends ApiBase {

    /**
     * Takes currentPage then pageSize, the same order as getTeamMember, with no bounds check.
     */
    public ApiObservable<com.google.gson.JsonObject> loadLeaderboard(int currentPage, int pageSize) {
        return service.getTeamMember(currentPage, pageSize);
    }
}
