package com.galsario.galsario.view2;

import com.galsario.galsario.model.FlagResponse;

/**
 * Login callbacks; success delivers a FlagResponse, failures a string code and message.
 */
public interface LoginView {

  public void onLoginStart();

  public void onLoginFinish();

  public void onLoginSuccess(FlagResponse response);

  public void onLoginError(String code, String message);
}
