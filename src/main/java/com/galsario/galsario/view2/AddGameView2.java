package com.galsario.galsario.view2;

import com.galsario.galsario.model.StringListResponse;

/**
 * Add game submit callbacks; success carries a StringListResponse, errors a code and message.
 */
public interface AddGameView2 {

  public void onAddGameSubmitStart();

  public void onAddGameSubmitFinish();

  public void onAddGameSubmitSuccess(StringListResponse response);

  public void onAddGameSubmitError(String code, String message);
}
