/*
 * Response wrapper that adds a coupon list to the BaseResponse fields.
 */
package com.galsario.galsario.model;

import java.util.List;

public class ClaimedCouponListResponse extends BaseResponse {
    /**
     * Each entry is a ClaimedCoupon; the list is null until assigned.
     */
    public List<ClaimedCoupon> _data;
}
