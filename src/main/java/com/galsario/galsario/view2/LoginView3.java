package com.galsario.galsario.view2;

import com.galsario.galsario.model.LoginInfoResponse;

/**
 * Login info callbacks; success carries a LoginInfoResponse, errors a string code and message.
 */
public interface LoginView3 {

  public void onLoginInfoStart();

  public void onLoginInfoFinish();

  public void onLoginInfoSuccess(LoginInfoResponse response);

  public void onLoginInfoError(String code, String message);
}
