/*
 * Response whose _data is untyped Object, so callers must cast it.
 */
package com.galsario.galsario.model;

public class ObjectResponse extends BaseResponse {
    public Object _data;
}
