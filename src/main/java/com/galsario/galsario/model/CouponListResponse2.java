package com.galsario.galsario.model;

import java.util.List;

public class CouponListResponse2 extends BaseResponse {
    /**
     * Each entry is a Coupon2; the list is null until assigned.
     */
    public List<Coupon2> _data;
}
