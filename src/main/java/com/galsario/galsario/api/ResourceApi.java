package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import reactive.ApiObservable;

public class ResourceApi extends ApiBase {

    /**
     * month is a String forwarded as given, and its format is not checked.
     */
    public ApiObservable<StringListResponse> loadResource(String month) {
        return service.deleteUserGame(month);
    }
}
