package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import reactive.ApiObservable;

import java.util.Map;

public class NoticeApi extends ApiBase {

    /**
     * params reach changePassword unchanged, because this wrapper adds nothing.
     */
    public ApiObservable<StringListResponse> loadNotices(Map<String, Object> params) {
        return service.changePassword(params);
    }
}
