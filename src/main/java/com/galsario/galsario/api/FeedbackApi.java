package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import reactive.ApiObservable;

import java.util.Map;

public class FeedbackApi extends ApiBase {

    /**
     * Returns StringListResponse, and params go to submitFeedback unchanged.
     */
    public ApiObservable<StringListResponse> submitFeedback(Map<String, Object> params) {
        return service.submitFeedback(params);
    }
}
