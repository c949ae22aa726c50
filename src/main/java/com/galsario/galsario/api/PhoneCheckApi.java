package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import reactive.ApiObservable;

public class PhoneCheckApi extends ApiBase {

    /**
     * mobile is forwarded as is, with no format check before sending.
     */
    public ApiObservable<StringListResponse> checkPhoneUnregistered(String mobile) {
        return service.sendVerifyCode(mobile);
    }
}
