package com.galsario.galsario.api;

import reactive.ApiObservable;

public class UnreviewedCountApi extends ApiBase {

    /**
     * userId is forwarded unchanged to getDiscussion, with no range check here.
     */
    public ApiObservable<com.google.gson.JsonObject> loadUnreviewedCount(int userId) {
        return service.getDiscussion(userId);
    }
}
