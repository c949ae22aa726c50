/*
 * Hooks for completing an order: argument-free start and finished calls next to the success and
 * failure outcomes, each its own method.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.StringListResponse;

/**
 * Order complete callbacks; success carries a StringListResponse, errors a string code and message.
 */
public interface OrderCompleteView {

  public void onCompleteOrderStart();

  public void onCompleteOrderFinished();

  public void onCompleteOrderSuccess(StringListResponse response);

  public void onCompleteOrderFailed(String code, String message);
}
