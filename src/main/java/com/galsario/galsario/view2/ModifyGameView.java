/*
 * Game modification callbacks: start and finish hooks, success with a StringListResponse, and
 * failures with code and message.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.StringListResponse;

public interface ModifyGameView {

  public void onModifyGameStart();

  public void onModifyGameFinish();

  public void onModifyGameSuccess(StringListResponse response);

  public void onModifyGameFailed(String code, String message);
}
