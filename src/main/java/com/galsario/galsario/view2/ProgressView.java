package com.galsario.galsario.view2;

import com.galsario.galsario.model.StringListResponse;

/**
 * Progress callbacks; success carries a StringListResponse, errors a string code and message.
 */
public interface ProgressView {
  public void onProgressStart();

  public void onProgressFinish();

  public void onProgressSuccess(StringListResponse response);

  public void onProgressError(String code, String message);
}
