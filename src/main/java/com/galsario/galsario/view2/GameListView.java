package com.galsario.galsario.view2;

import com.galsario.galsario.model.GiftListResponse;

/**
 * Game list callbacks; empty results are reported apart from the GiftListResponse success.
 */
public interface GameListView {
  public void onGameListStart();

  public void onGameListEmpty();

  public void onGameListFinish();

  public void onGameListSuccess(GiftListResponse response);

  public void onGameListError(String code, String message);
}
