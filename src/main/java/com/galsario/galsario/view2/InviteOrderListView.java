/*
 * Invite order list callbacks: start and finish hooks, an OrderListResponse on success, and errors
 * with a code and message.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.OrderListResponse;

public interface InviteOrderListView {
  public void onInviteOrderListStart();

  public void onInviteOrderListFinish();

  public void onInviteOrderListSuccess(OrderListResponse response);

  public void onInviteOrderListError(String code, String message);
}
