package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import reactive.ApiObservable;

public class CollectionApi extends ApiBase {

    /**
     * month is passed to deleteComment unchanged, with no format check here.
     */
    public ApiObservable<StringListResponse> loadCollection(String month) {
        return service.deleteComment(month);
    }
}
