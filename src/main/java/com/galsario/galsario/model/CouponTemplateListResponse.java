/*
 * Response whose _data is a list of CouponTemplate entries.
 */
package com.galsario.galsario.model;

import java.util.List;

public class CouponTemplateListResponse extends BaseResponse {
    public List<CouponTemplate> _data;
}
