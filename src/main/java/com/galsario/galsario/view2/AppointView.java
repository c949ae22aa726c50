package com.galsario.galsario.view2;

import com.galsario.galsario.model.IdListResponse;

/**
 * Appoint callbacks; success carries an IdListResponse, errors a code and message.
 */
public interface AppointView {
  public void onFollowStart();

  public void onFollowEnd();

  public void onFollowStateChanged(IdListResponse response);

  public void onFollowError(String code, String message);
}
