/*
 * Extends BaseResponse with one DynamicComment payload in _data.
 */
package com.galsario.galsario.model;

public class ServiceResponse extends BaseResponse {
    public DynamicComment _data;
}
