/*
 * Hooks for claiming a coupon: argument-free start and finish calls, plus a success and an error
 * outcome that implementers must each handle.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.ClaimedCouponListResponse;

/**
 * Coupon claim callbacks; success carries a ClaimedCouponListResponse, errors a string code and message.
 */
public interface CouponClaimView {

  public void onCouponClaimStart();
  public void onCouponClaimFinish();

  public void onCouponClaimSuccess(ClaimedCouponListResponse response);

  public void onCouponClaimError(String code, String message);
}
