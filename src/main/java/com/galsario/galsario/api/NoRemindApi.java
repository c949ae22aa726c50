package com.galsario.galsario.api;

import reactive.ApiObservable;

public class NoRemindApi extends ApiBase {

    /**
     * userId is forwarded to deleteDiscussion exactly as the caller supplies it.
     */
    public ApiObservable<com.google.gson.JsonObject> disableRemind(int userId) {
        return service.deleteDiscussion(userId);
    }
}
