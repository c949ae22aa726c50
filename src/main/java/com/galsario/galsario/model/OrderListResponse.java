/*
 * Response whose _data is a list of OrderItem rows.
 */
package com.galsario.galsario.model;

import java.util.List;

public class OrderListResponse extends BaseResponse {
    public List<OrderItem> _data;
}
