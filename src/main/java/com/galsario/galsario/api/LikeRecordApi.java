/*
 * Loads the list of likers by calling the service's getTransactions, so the method name here
 * differs from the service call it makes.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.UserBriefListResponse;

import rx.Observable;

import java.util.Map;

public class LikeRecordApi extends ApiBase {

    /**
     * Returns UserBriefListResponse, and params go to getTransactions untouched.
     */
    public Observable<UserBriefListResponse> loadLikers(Map<String, Object> params) {
        return service.getTransactions(params);
    }
}
