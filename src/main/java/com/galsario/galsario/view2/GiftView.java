/*
 * Gift callbacks: start and finish hooks, a StringListResponse on success, and errors via
 * onPayError with code and message.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.StringListResponse;

public interface GiftView {

  public void onGiftStart();

  public void onGiftFinish();

  public void onGiftSuccess(StringListResponse response);

  public void onPayError(String code, String message);
}
