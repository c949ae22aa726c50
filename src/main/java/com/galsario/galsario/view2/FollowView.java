/*
 * Hooks for a follow request: start and end take no arguments, and the state-change call receives
 * the response.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.IdListResponse;

/**
 * Follow callbacks; success carries an IdListResponse, errors a code and message.
 */
public interface FollowView {
  public void onFollowStart();

  public void onFollowEnd();

  public void onFollowStateChanged(IdListResponse response);

  public void onFollowError(String code, String message);
}
