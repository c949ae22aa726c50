package com.galsario.galsario.view2;

import com.galsario.galsario.model.OrderPageResponse;

/**
 * Order submit callbacks; empty results are reported apart from the OrderPageResponse success.
 */
public interface OrderSubmitView {
  public void onInviteStart();

  public void onInviteEmpty();

  public void onInviteFinished();

  public void onInviteLoaded(OrderPageResponse response);

  public void onInviteFailed(String code, String message);
}
