package com.galsario.galsario.view2;

import com.galsario.galsario.model.UserAccountResponse;

/**
 * Loading callbacks; success carries a UserAccountResponse, errors a string code and message.
 */
public interface LoadingView {

  public void onLoadingStart();

  public void onLoadingFinish();

  public void onLoadingSuccess(UserAccountResponse response);

  public void onLoadingError(String code, String message);
}
