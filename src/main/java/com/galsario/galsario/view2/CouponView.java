/*
 * Coupon callbacks: start and finish hooks, a CouponListResponse on success, and errors with code
 * and message.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.CouponListResponse;

public interface CouponView {
  public void onCouponStart();

  public void onCouponFinish();

  public void onCouponSuccess(CouponListResponse response);

  public void onCouponError(String code, String message);
}
