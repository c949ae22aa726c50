package com.galsario.galsario.view2;

import com.galsario.galsario.model.RankListResponse;

/**
 * Hot anchor callbacks; first load and cached results share RankListResponse but have separate
 * success methods.
 */
public interface HotAnchorView {
  public void onHotAnchorStart();

  public void onHotAnchorEmpty();

  public void onHotAnchorFinish();

  public void onHotAnchorSuccess(RankListResponse response);

  public void onHotAnchorCacheLoaded(RankListResponse response);

  public void onHotAnchorError(String code, String message);
}
