package com.galsario.galsario.view2;

import com.galsario.galsario.model.TradeListResponse;

/**
 * Anchor manager callbacks; empty results are reported apart from the TradeListResponse success.
 */
public interface AnchorManagerView {
  public void onAnchorManagerStart();

  public void onAnchorManagerEmpty();

  public void onAnchorManagerFinish();

  public void onAnchorManagerSuccess(TradeListResponse response);

  public void onAnchorManagerError(String code, String message);
}
