/*
 * Hooks for updating user info: argument-free start and finish calls; the success call receives a
 * profile response.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.UserProfileResponse;

/**
 * User info update callbacks; success carries a UserProfileResponse, errors a code and message.
 */
public interface UpdateUserInfoView {
  public void onUpdateUserInfoStart();

  public void onUpdateUserInfoFinish();

  public void onUpdateUserInfoSuccess(UserProfileResponse response);

  public void onUpdateUserInfoError(String code, String message);
}
