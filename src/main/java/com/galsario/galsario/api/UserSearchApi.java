package com.galsario.galsario.api;

import com.galsario.galsario.model.FriendListResponse;

import reactive.ApiObservable;

import java.util.Map;

public class UserSearchApi extends ApiBase {

    /**
     * Returns FriendListResponse, and params go to searchUserList without changes.
     */
    public ApiObservable<FriendListResponse> searchUserList(Map<String, Object> params) {
        return service.searchUserList(params);
    }
}
