/*
 * Updates one user game, addressed by String id, with fields from params through the inherited
 * service; the class keeps no fields of its own.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import rx.Observable;

import java.util.Map;

public class UserGameUpdateApi extends ApiBase {

    /**
     * gameId comes before params, matching updateUserGame, and neither is checked here.
     */
    public Observable<StringListResponse> updateUserGame(String gameId, Map<String, Object> params) {
        return service.updateUserGame(gameId, params);
    }
}
