/*
 * Response whose _data is a list of Coupon records.
 */
package com.galsario.galsario.model;

import java.util.List;

public class CouponListResponse extends BaseResponse {
    public List<Coupon> _data;
}
