/*
 * Invite callbacks: start and finish hooks, an IdResponse on success, and errors with code and
 * message.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.IdResponse;

public interface InviteView {

  public void onInviteStart();

  public void onInviteFinish();

  public void onInviteSuccess(IdResponse response);

  public void onInviteError(String code, String message);
}
