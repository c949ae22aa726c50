package com.galsario.galsario.view2;

import com.galsario.galsario.model.StringListResponse;

/**
 * Pay charge callbacks; success carries a StringListResponse, errors a string code and message.
 */
public interface PayChargeView {
  public void onPayChargeStart();

  public void onPayChargeFinish();

  public void onPayChargeSuccess(StringListResponse response);

  public void onPayChargeError(String code, String message);
}
