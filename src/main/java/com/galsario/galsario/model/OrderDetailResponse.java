/*
 * Response whose _data is one OrderDetail.
 */
package com.galsario.galsario.model;

public class OrderDetailResponse extends BaseResponse{
    public OrderDetail _data;
}
