package com.galsario.galsario.view2;

import com.galsario.galsario.model.OrderPageResponse;

/**
 * Order submit callbacks; empty results are reported apart from the OrderPageResponse success.
 */
public interface OrderSubmitView {
  public void onOrderSubmitStart();

  public void onOrderSubmitEmpty();

  public void onOrderSubmitFinish();

  public void onOrderSubmitSuccess(OrderPageResponse response);

  public void onOrderSubmitError(String code, String message);
}
