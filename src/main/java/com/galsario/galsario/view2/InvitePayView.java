/*
 * Hooks for an invite pay request: argument-free start and finish calls alongside separate success
 * and error outcomes.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.StringListResponse;

/**
 * Invite pay callbacks; success carries a StringListResponse, errors a string code and message.
 */
public interface InvitePayView {
  public void onInvitePayStart();

  public void onInvitePayFinish();

  public void onInvitePaySuccess(StringListResponse response);

  public void onInvitePayError(String code, String message);
}
