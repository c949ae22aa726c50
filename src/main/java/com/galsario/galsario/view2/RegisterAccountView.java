/*
 * Hooks for registering an account: argument-free start and finish calls; a successful
 * registration hands over a login response.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.LoginResponse;

/**
 * Register callbacks; success carries a LoginResponse, errors a string code and message.
 */
public interface RegisterAccountView {

  public void onRegisterStart();

  public void onRegisterFinish();

  public void onRegisterSuccess(LoginResponse response);

  public void onRegisterError(String code, String message);
}
