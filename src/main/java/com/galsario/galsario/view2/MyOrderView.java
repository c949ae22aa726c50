/*
 * Order list callbacks: start and finish hooks, a RoomListResponse on success, and errors with
 * code and message.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.RoomListResponse;

public interface MyOrderView {
  public void onMyOrderStart();

  public void onMyOrderFinish();

  public void onMyOrderSuccess(RoomListResponse response);

  public void onMyOrderError(String code, String message);
}
