/*
 * Searches users with the caller's query params through the inherited service; the class keeps no
 * state, and replies are typed FriendListResponse.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.FriendListResponse;

import rx.Observable;

import java.util.Map;

public class UserSearchApi extends ApiBase {

    /**
     * Returns FriendListResponse, and params go to searchUserList without changes.
     */
    public Observable<FriendListResponse> searchUserList(Map<String, Object> params) {
        return service.searchUserList(params);
    }
}
