package com.galsario.galsario.view2;

import com.galsario.galsario.model.NameInitialsResponse;

/**
 * Unread callbacks; success carries a NameInitialsResponse, errors a string code and message.
 */
public interface UnreadCallback {
  public void onUnreadStart();

  public void onUnreadFinish();

  public void onUnreadSuccess(NameInitialsResponse response);

  public void onUnreadError(String code, String message);
}
