package com.galsario.galsario.view2;

import com.galsario.galsario.model.StringListResponse;

/**
 * Register callbacks; success carries a StringListResponse, errors a string code and message.
 */
public interface RegisterView {

  public void onRegisterStart();

  public void onRegisterFinish();

  public void onRegisterSuccess(StringListResponse response);

  public void onRegisterError(String code, String message);
}
