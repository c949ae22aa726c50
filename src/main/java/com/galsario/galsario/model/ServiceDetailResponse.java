/*
 * Extends BaseResponse with one ServiceDetail payload in _data.
 */
package com.galsario.galsario.model;

public class ServiceDetailResponse extends BaseResponse {
    public ServiceDetail _data;
}
