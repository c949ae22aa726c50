/*
 * Offers two service calls: createUserGame sends caller-built params, while skipAddGame calls the
 * service's submitUserGame with an int user id; both replies are typed StringListResponse.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import rx.Observable;

import java.util.Map;

/**
 * Both methods use the same service captured when this instance was built.
 */
public class UserGameApi extends ApiBase {

    public Observable<StringListResponse> createUserGame(Map<String, Object> params) {
        return service.createUserGame(params);
    }

    /**
     * Sends only the id, with no params map, unlike createUserGame.
     */
    public Observable<StringListResponse> skipAddGame(int userId) {
        return service.submitUserGame(userId);
    }
}
