package com.galsario.galsario.view2;

import com.galsario.galsario.model.TradeResponse;

/**
 * Trade publish callbacks; success carries a TradeResponse, errors a string code and message.
 */
public interface PublishView2 {
  public void onPublishTradeStart();

  public void onPublishTradeFinish();

  public void onPublishTradeSuccess(TradeResponse response);

  public void onPublishTradeError(String code, String message);
}
