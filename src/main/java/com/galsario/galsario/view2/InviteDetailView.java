/*
 * Invite detail callbacks: start and finish hooks, an OrderRecordResponse on success, and errors
 * with code and message.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.OrderRecordResponse;

public interface InviteDetailView {
  public void onInviteDetailStart();

  public void onInviteDetailFinish();

  public void onInviteDetailSuccess(OrderRecordResponse response);

  public void onInviteDetailError(String code, String message);
}
