package com.galsario.galsario.api;

import reactive.ApiObservable;

public class CommentApi extends ApiBase {

    public ApiObservable<com.google.gson.JsonObject> loadComments(int id) {
        // id goes directly to getUserProfile, with no validation in this wrapper.
        return service.getUserProfile(id);
    }
}
