/*
 * Implements checkPhoneUnregistered by calling the service's sendVerifyCode with the mobile
 * string, emitting a StringListResponse.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import rx.Observable;

public class PhoneCheckApi extends ApiBase {

    /**
     * mobile is forwarded as is, with no format check before sending.
     */
    public Observable<StringListResponse> checkPhoneUnregistered(String mobile) {
        return service.sendVerifyCode(mobile);
    }
}
