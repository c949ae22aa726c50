/*
 * Password change callbacks: start and finish hooks, success with a StringListResponse, and errors
 * with a string code and message.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.StringListResponse;

public interface ChangePasswordView {

  public void onChangePasswordStart();

  public void onChangePasswordFinish();

  public void onChangePasswordSuccess(StringListResponse response);

  public void onChangePasswordError(String code, String message);
}
