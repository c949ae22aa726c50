package com.galsario.galsario.view2;

import com.galsario.galsario.model.StringListResponse;

/**
 * Pay invite callbacks; success carries a StringListResponse, errors a string code and message.
 */
public interface PayInviteView {
  public void onPayInviteStart();

  public void onPayInviteFinish();

  public void onPayInviteSuccess(StringListResponse response);

  public void onPayInviteError(String code, String message);
}
