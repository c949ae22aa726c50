package com.galsario.galsario.view2;

import com.galsario.galsario.model.LoginResponse;

/**
 * Modify info callbacks; success carries a LoginResponse, errors a string code and message.
 */
public interface ModifyInfoView {

  public void onModifyInfoStart();

  public void onModifyInfoFinish();

  public void onModifyInfoSuccess(LoginResponse response);

  public void onModifyInfoError(String code, String message);
}
