/*
 * Game selection callbacks: start and finish hooks, success with a StringListResponse, and errors
 * with code and message.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.StringListResponse;

public interface GameSelectView {
  public void onGameSelectStart();

  public void onGameSelectFinish();

  public void onGameSelectSuccess(StringListResponse response);

  public void onGameSelectError(String code, String message);
}
