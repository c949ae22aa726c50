package com.galsario.galsario.view2;

import com.galsario.galsario.model.UserInfoResponse;

/**
 * Balance callbacks; success carries a UserInfoResponse, errors a string code and message.
 */
public interface BalanceView {
  public void showBalanceDialog();

  public void onBalanceFinish();

  public void onUserInfoLoaded(UserInfoResponse response);

  public void onBalanceError(String code, String message);
}
