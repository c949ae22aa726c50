package com.galsario.galsario.api;

import reactive.ApiObservable;

public class StatsApi extends ApiBase {

    /**
     * cctId goes to modifyRegistration unchanged, with no validation here.
     */
    public ApiObservable<com.google.gson.JsonObject> loadStats(int cctId) {
        return service.modifyRegistration(cctId);
    }
}
