/*
 * Wallet callbacks: start and finish hooks, a BalanceResponse on success, and errors with code and
 * message.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.BalanceResponse;

public interface WalletView {
  public void onWalletStart();

  public void onWalletFinish();

  public void onWalletSuccess(BalanceResponse response);

  public void onWalletError(String code, String message);
}
