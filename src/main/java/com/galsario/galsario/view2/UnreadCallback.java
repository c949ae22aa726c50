package com.galsario.galsario.view2;

import com.galsario.galsario.model.NameInitialsResponse;

/**
 * Unread callbacks; success carries a NameInitialsResponse, errors a string code and message.
 */
public interface UnreadCallback {
  public void onFirstCouponCheckStart();

  public void onFirstCouponCheckComplete();

  public void onFirstCouponChecked(NameInitialsResponse response);

  public void onFirstCouponCheckFailed(String code, String message);
}
