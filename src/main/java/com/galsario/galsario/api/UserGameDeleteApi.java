package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import reactive.ApiObservable;

public class UserGameDeleteApi extends ApiBase {

    /**
     * gameId is a String forwarded as given, and its format is not checked.
     */
    public ApiObservable<StringListResponse> deleteUserGame(String gameId) {
        return service.deleteUserGame(gameId);
    }
}
