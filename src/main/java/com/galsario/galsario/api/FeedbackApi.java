/*
 * Submits feedback through the service's submitFeedback call and returns its StringListResponse
 * Observable for the caller to subscribe.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import rx.Observable;

import java.util.Map;

public class FeedbackApi extends ApiBase {

    /**
     * Returns StringListResponse, and params go to submitFeedback unchanged.
     */
    public Observable<StringListResponse> submitFeedback(Map<String, Object> params) {
        return service.submitFeedback(params);
    }
}
