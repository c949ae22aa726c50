package com.galsario.galsario.view2;

import com.galsario.galsario.model.MeInfoResponse;

/**
 * Me callbacks; success carries a MeInfoResponse, errors a string code and message.
 */
public interface MeCallback {

  public void onMeStart();

  public void onMeFinish();

  public void onMeSuccess(MeInfoResponse response);

  public void onMeError(String code, String message);
}
