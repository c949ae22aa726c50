/*
 * Hooks for loading new coupons: argument-free start and complete calls, a loaded call given the
 * templates response, and a failure call.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.CouponTemplateListResponse;

/**
 * New coupon callbacks; success carries a CouponTemplateListResponse, errors a string code and message.
 */
public interface NewCouponCallback {

  public void onNewCouponsLoadStart();

  public void onNewCouponsLoadComplete();

  public void onNewCouponsLoaded(CouponTemplateListResponse response);

  public void onNewCouponsLoadFailed(String code, String message);
}
