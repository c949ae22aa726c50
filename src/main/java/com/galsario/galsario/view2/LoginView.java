package com.galsario.galsario.view2;

import com.galsario.galsario.model.UserAccountResponse;

/**
 * Login callbacks; success carries a UserAccountResponse, errors a string code and message.
 */
public interface LoginView {

  public void onLoadingStart();

  public void hideLoading();

  public void onLoginResponse(UserAccountResponse response);

  public void onLoginFailure(String code, String message);
}
