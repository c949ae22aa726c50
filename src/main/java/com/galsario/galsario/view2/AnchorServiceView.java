package com.galsario.galsario.view2;

import com.galsario.galsario.model.TradeListResponse;

/**
 * Anchor service callbacks; empty results are reported apart from the TradeListResponse success.
 */
public interface AnchorServiceView {

  public void onAnchorServiceStart();

  public void onAnchorServiceEmpty();

  public void onAnchorServiceFinish();

  public void onAnchorServiceSuccess(TradeListResponse response);

  public void onAnchorServiceError(String code, String message);
}
