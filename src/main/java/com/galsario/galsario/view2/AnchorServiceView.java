package com.galsario.galsario.view2;

import com.galsario.galsario.model.TradeListResponse;

/**
 * Anchor service callbacks; empty results are reported apart from the TradeListResponse success.
 */
public interface AnchorServiceView {

  public void onAnchorManagerStart();

  public void onAnchorManagerEmpty();

  public void onAnchorManagerCompleted();

  public void onAnchorManagerLoaded(TradeListResponse response);

  public void onAnchorManagerFailed(String code, String message);
}
