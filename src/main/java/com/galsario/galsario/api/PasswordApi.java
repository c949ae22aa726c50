/*
 * Changes a password by handing params to the inherited service, whose reply is typed
 * StringListResponse rather than a raw JsonObject.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.StringListResponse;

import rx.Observable;

import java.util.Map;

public class PasswordApi extends ApiBase {

    /**
     * params reach changePassword unchanged, because this wrapper adds nothing.
     */
    public Observable<StringListResponse> changePassword(Map<String, Object> params) {
        return service.changePassword(params);
    }
}
