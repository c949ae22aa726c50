/*
 * Partition callbacks: start and finish hooks, empty results kept apart from the GiftListResponse
 * success, and coded failures.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.GiftListResponse;

public interface GameListView {
  public void onPartitionStart();

  public void onPartitionEmpty();

  public void onPartitionFinish();

  public void onPartitionSuccess(GiftListResponse response);

  public void onPartitionFailure(String code, String message);
}
