/*
 * Extends BaseResponse with one OrderPageData payload in _data.
 */
package com.galsario.galsario.model;

public class OrderPageResponse extends BaseResponse{
    public OrderPageData _data;
}
