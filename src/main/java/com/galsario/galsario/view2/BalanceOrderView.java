/*
 * Hooks for a balance pay request, named onBalancePay although the type is BalanceOrderView;
 * argument-free start and finished calls sit beside two outcomes.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.StringListResponse;

/**
 * Balance order callbacks; success carries a StringListResponse, errors a string code and message.
 */
public interface BalanceOrderView {
  public void onBalancePayStart();

  public void onBalancePayFinished();

  public void onBalancePaySuccess(StringListResponse response);

  public void onBalancePayFailed(String code, String message);
}
