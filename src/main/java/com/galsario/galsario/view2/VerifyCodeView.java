package com.galsario.galsario.view2;

import com.galsario.galsario.model.StringListResponse;

/**
 * Verify-code callbacks; there is no finish hook, only start, success and error.
 */
public interface VerifyCodeView {

  public void onSendCodeStarted();

  public void onSendCodeSuccess(StringListResponse response);

  public void onSendCodeError(String code, String message);
}
