/*
 * History loading callbacks: start and complete hooks, an empty-result case kept apart from the
 * TradeListResponse success, and coded failures.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.TradeListResponse;

public interface AnchorManagerView {
  public void onHistoryLoadStart();

  public void onHistoryEmpty();

  public void onHistoryLoadComplete();

  public void onHistoryLoaded(TradeListResponse response);

  public void onHistoryLoadFailed(String code, String message);
}
