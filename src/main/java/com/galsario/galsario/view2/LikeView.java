/*
 * Like callbacks: start and finish hooks, a TextListResponse on success, and errors with code and
 * message.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.TextListResponse;

public interface LikeView {
  public void onLikeStart();

  public void onLikeFinish();

  public void onLikeSuccess(TextListResponse response);

  public void onLikeError(String code, String message);
}
