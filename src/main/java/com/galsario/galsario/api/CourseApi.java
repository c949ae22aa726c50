package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import reactive.ApiObservable;

public class CourseApi extends ApiBase {

    /**
     * mobile is forwarded as is, with no format check before sending.
     */
    public ApiObservable<StringListResponse> loadCourse(String mobile) {
        return service.sendVerifyCode(mobile);
    }
}
