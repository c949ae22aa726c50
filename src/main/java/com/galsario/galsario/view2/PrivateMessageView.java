/*
 * Private message callbacks: start and finish hooks, a StringListResponse on success, and errors
 * carrying a string code and message.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.StringListResponse;

public interface PrivateMessageView {
  public void onPrivateMessageStart();

  public void onPrivateMessageFinish();

  public void onPrivateMessageSuccess(StringListResponse response);

  public void onPrivateMessageError(String code, String message);
}
