/*
 * Invite action callbacks: show and hide loading, success with a StringListResponse, and errors
 * with code and message.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.StringListResponse;

public interface InviteActionView {
  public void showLoading();

  public void hideLoading();

  public void onInviteActionSuccess(StringListResponse response);

  public void onInviteActionError(String code, String message);
}
