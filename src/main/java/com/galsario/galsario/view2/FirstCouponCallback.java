/*
 * Hooks for the first coupon check: argument-free start and complete calls, a checked call given
 * the response, and a failed call.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.NameInitialsResponse;

/**
 * First coupon callbacks; success carries a NameInitialsResponse, errors a string code and message.
 */
public interface FirstCouponCallback {
  public void onFirstCouponCheckStart();

  public void onFirstCouponCheckComplete();

  public void onFirstCouponChecked(NameInitialsResponse response);

  public void onFirstCouponCheckFailed(String code, String message);
}
