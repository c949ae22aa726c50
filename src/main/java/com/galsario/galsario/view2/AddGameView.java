/*
 * Add-game callbacks: start and finish hooks, success with a StringListResponse, and failure with
 * code and message.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.StringListResponse;

public interface AddGameView {

  public void onAddGameStart();

  public void onAddGameFinish();

  public void onAddGameSuccess(StringListResponse response);

  public void onAddGameFailure(String code, String message);
}
