/*
 * Hooks for a third-party account check: argument-free start and complete calls, a checked call
 * with the flag response, and a failure call.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.FlagResponse;

/**
 * Third-party account check callbacks; success delivers a FlagResponse, failures a string code and message.
 */
public interface ThirdPartyCheckView {

  public void onThirdPartyCheckStart();

  public void onThirdPartyCheckComplete();

  public void onThirdPartyChecked(FlagResponse response);

  public void onThirdPartyCheckFailed(String code, String message);
}
