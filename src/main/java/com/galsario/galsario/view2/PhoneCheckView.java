/*
 * Hooks for a phone check: argument-free start and complete calls, with a checked call and a
 * failed call for the outcome.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.StringListResponse;

/**
 * Phone check callbacks; success delivers a StringListResponse, failures a code and message.
 */
public interface PhoneCheckView {

  public void onPhoneCheckStart();

  public void onPhoneCheckComplete();

  public void onPhoneChecked(StringListResponse response);

  public void onPhoneCheckFailed(String code, String message);
}
