/*
 * Hooks for checking a verify code: argument-free start and finished calls; success is
 * onVerifySuccess, without the Code found in the other names.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.StringListResponse;

/**
 * Verify-code check callbacks; success carries a StringListResponse, errors a string code and message.
 */
public interface VerifyCodeCheckView {

  public void onVerifyCodeStart();

  public void onVerifyCodeFinished();

  public void onVerifySuccess(StringListResponse response);

  public void onVerifyCodeFailed(String code, String message);
}
