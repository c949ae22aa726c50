/*
 * Sends a private message by passing params to the service's pushMessage; the class keeps no state
 * beyond the inherited service.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import rx.Observable;

import java.util.Map;

public class PrivateMessageApi extends ApiBase {

    /**
     * Returns StringListResponse, and params go to pushMessage unchanged.
     */
    public Observable<StringListResponse> pushMessage(Map<String, Object> params) {
        return service.pushMessage(params);
    }
}
