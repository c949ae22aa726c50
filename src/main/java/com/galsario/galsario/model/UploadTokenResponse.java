/*
 * Response whose _data is one UploadToken.
 */
package com.galsario.galsario.model;

public class UploadTokenResponse extends BaseResponse {
    public UploadToken _data;
}
