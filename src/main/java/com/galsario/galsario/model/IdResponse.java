/*
 * Response whose _data is one IdInfo.
 */
package com.galsario.galsario.model;

public class IdResponse extends BaseResponse {
    public IdInfo _data;
}
