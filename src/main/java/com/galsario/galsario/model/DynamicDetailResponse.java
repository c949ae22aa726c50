/*
 * Response whose _data is one DynamicDetail.
 */
package com.galsario.galsario.model;

public class DynamicDetailResponse extends BaseResponse{
    public DynamicDetail _data;
}
