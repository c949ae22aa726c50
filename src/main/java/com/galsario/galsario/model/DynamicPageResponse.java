/*
 * Extends BaseResponse with one DynamicDetailData payload in _data.
 */
package com.galsario.galsario.model;

public class DynamicPageResponse extends BaseResponse {
    public DynamicDetailData _data;
}
