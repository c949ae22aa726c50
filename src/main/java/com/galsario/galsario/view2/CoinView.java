package com.galsario.galsario.view2;

import com.galsario.galsario.model.CouponListResponse2;

/**
 * Coin callbacks; success carries a CouponListResponse2, errors a string code and message.
 */
public interface CoinView {

  public void onCoinStart();
  public void onCoinFinish();

  public void onCoinSuccess(CouponListResponse2 response);

  public void onCoinError(String code, String message);
}
