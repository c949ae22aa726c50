package com.galsario.galsario.view2;

import com.galsario.galsario.model.StringListResponse;

/**
 * Verify-code callbacks; there are no start or finish hooks, only empty, success and error.
 */
public interface VerifyCodeView {

  public void onVerifyCodeEmpty();

  public void onVerifyCodeSuccess(StringListResponse response);

  public void onVerifyCodeError(String code, String message);
}
