/*
 * Requests an upload token through the service's getQiniuToken call; the class keeps no fields, so
 * nothing is cached.
 */
package com.galsario.galsario.api;

import com.galsario.galsario.model.UploadTokenResponse;

import rx.Observable;

public class UploadTokenApi extends ApiBase {

    /**
     * Takes no input, and the response is typed as UploadTokenResponse.
     */
    public Observable<UploadTokenResponse> getQiniuToken() {
        return service.getQiniuToken();
    }
}
