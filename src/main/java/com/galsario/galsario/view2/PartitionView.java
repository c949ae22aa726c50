package com.galsario.galsario.view2;

import com.galsario.galsario.model.RankListResponse;

/**
 * Partition callbacks; first page and cached results share RankListResponse, with empty reported
 * separately.
 */
public interface PartitionView {

  public void onRequestStart();

  public void onPartitionEmpty();

  public void onPartitionFinish();

  public void onPartitionSuccess(RankListResponse response);

  public void onCacheLoaded(RankListResponse response);

  public void onPartitionError(String code, String message);
}
