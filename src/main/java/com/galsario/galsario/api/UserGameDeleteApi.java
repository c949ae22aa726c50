/*
 * Deletes one user game by String id through the inherited service, emitting a typed
 * StringListResponse.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import rx.Observable;

public class UserGameDeleteApi extends ApiBase {

    /**
     * gameId is a String forwarded as given, and its format is not checked.
     */
    public Observable<StringListResponse> deleteUserGame(String gameId) {
        return service.deleteUserGame(gameId);
    }
}
