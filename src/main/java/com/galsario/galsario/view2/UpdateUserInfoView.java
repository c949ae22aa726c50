package com.galsario.galsario.view2;

import com.galsario.galsario.model.UserProfileResponse;

/**
 * User info update callbacks; success carries a UserProfileResponse, errors a code and message.
 */
public interface UpdateUserInfoView {
  public void onLoginProfileStart();

  public void onLoginProfileFinish();

  public void onLoginProfileSuccess(UserProfileResponse response);

  public void onLoginProfileError(String code, String message);
}
