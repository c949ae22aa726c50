/*
 * Order detail callbacks: show and hide loading, an OrderDetailResponse on success, and errors
 * with code and message.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.OrderDetailResponse;

public interface OrderDetailView {
  public void showLoading();

  public void hideLoading();

  public void onOrderDetailSuccess(OrderDetailResponse response);

  public void onOrderDetailError(String code, String message);

}
