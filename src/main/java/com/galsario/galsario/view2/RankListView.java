/*
 * Rank list callbacks: start, empty and finish hooks, separate success methods for the first
 * RankListResponse and for later ones, and coded errors.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.RankListResponse;

public interface RankListView {

  public void onRankListStart();

  public void onRankListEmpty();

  public void onRankListFinish();

  public void onRankListSuccess(RankListResponse response);

  public void onRankListMoreSuccess(RankListResponse response);

  public void onRankListError(String code, String message);
}
