package com.galsario.galsario.view2;

import com.galsario.galsario.model.TradeListResponse;

/**
 * Anchor manager callbacks; empty results are reported apart from the TradeListResponse success.
 */
public interface AnchorManagerView {
  public void onProfileUpdateStart();

  public void onProfileUpdateEmpty();

  public void onProfileUpdateComplete();

  public void onProfileLoaded(TradeListResponse response);

  public void onProfileUpdateFailed(String code, String message);
}
