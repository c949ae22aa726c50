package com.galsario.galsario.api;

import reactive.ApiObservable;

public class UserProfileApi extends ApiBase {

    public ApiObservable<com.google.gson.JsonObject> getUserProfile(int userId) {
        // userId goes directly to getUserProfile, with no validation in this wrapper.
        return service.getUserProfile(userId);
    }
}
