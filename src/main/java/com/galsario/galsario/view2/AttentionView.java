package com.galsario.galsario.view2;

import com.galsario.galsario.model.ItemListResponse;

/**
 * Attention callbacks; empty results are reported apart from the ItemListResponse success.
 */
public interface AttentionView {
  public void onUserRelationsStart();

  public void onUserRelationsEmpty();

  public void onUserRelationsFinished();

  public void onUserRelationsLoaded(ItemListResponse response);

  public void onUserRelationsFailed(String code, String message);
}
