package com.galsario.galsario.api;

import reactive.ApiObservable;

public class PageApi extends ApiBase {

    /**
     * Takes currentPage then pageSize, and neither bound is validated or defaulted here.
     */
    public ApiObservable<com.google.gson.JsonObject> loadPage(int currentPage, int pageSize) {
        return service.getInviteOfUser(currentPage, pageSize);
    }
}
