/*
 * Response whose _data is one OrderRecord.
 */
package com.galsario.galsario.model;

public class OrderRecordResponse extends BaseResponse{
    public OrderRecord _data;
}
