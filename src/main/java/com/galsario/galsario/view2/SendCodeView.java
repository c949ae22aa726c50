package com.galsario.galsario.view2;

import com.galsario.galsario.model.StringListResponse;

/**
 * Send-code callbacks; success delivers a StringListResponse, failures a code and message.
 */
public interface SendCodeView {

  public void onSendCodeStart();

  public void onSendCodeFinish();

  public void onSendCodeSuccess(StringListResponse response);

  public void onSendCodeError(String code, String message);
}
