package com.galsario.galsario.api;

import com.galsario.galsario.model.UploadTokenResponse;

import reactive.ApiObservable;

public class UploadTokenApi extends ApiBase {

    /**
     * Takes no input, and the response is typed as UploadTokenResponse.
     */
    public ApiObservable<UploadTokenResponse> getQiniuToken() {
        return service.getQiniuToken();
    }
}
