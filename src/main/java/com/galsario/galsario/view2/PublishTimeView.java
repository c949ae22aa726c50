/*
 * Hooks declared as PublishTimeView but with methods named onAnchorManager; the empty call takes
 * no argument, unlike the loaded call.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.TradeListResponse;

/**
 * Publish time callbacks; empty results are reported apart from the TradeListResponse success.
 */
public interface PublishTimeView {

  public void onAnchorManagerStart();

  public void onAnchorManagerEmpty();

  public void onAnchorManagerCompleted();

  public void onAnchorManagerLoaded(TradeListResponse response);

  public void onAnchorManagerFailed(String code, String message);
}
