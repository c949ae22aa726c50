/*
 * Hooks for deleting a game, with the same start, finished, success and failed shape as
 * DynamicDeleteView and ReplyDeleteView.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.StringListResponse;

/**
 * Delete game callbacks; success carries a StringListResponse, errors a code and message.
 */
public interface GameDeleteView {

  public void onDeleteGameStart();

  public void onDeleteGameFinished();

  public void onDeleteGameSuccess(StringListResponse response);

  public void onDeleteGameFailed(String code, String message);
}
