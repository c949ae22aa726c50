package com.galsario.galsario.view2;

import com.galsario.galsario.model.ClaimedCouponListResponse;

/**
 * Coin callbacks; success carries a ClaimedCouponListResponse, errors a string code and message.
 */
public interface CoinView {

  public void onCoinStart();
  public void onCoinFinish();

  public void onCoinSuccess(ClaimedCouponListResponse response);

  public void onCoinError(String code, String message);
}
