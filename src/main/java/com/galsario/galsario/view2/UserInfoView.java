/*
 * Hooks for loading user info: argument-free start and finish calls, a loaded call and an error
 * call.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.UserInfoResponse;

/**
 * User info callbacks; success carries a UserInfoResponse, errors a string code and message.
 */
public interface UserInfoView {
  public void onUserInfoStart();

  public void onUserInfoFinish();

  public void onUserInfoLoaded(UserInfoResponse response);

  public void onUserInfoError(String code, String message);
}
