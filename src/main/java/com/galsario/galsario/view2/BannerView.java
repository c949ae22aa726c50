/*
 * Hooks for banner loading: the same response type reaches the screen through two separate calls,
 * alongside start, finished and a string-coded failure.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.JumpTargetListResponse;

/**
 * Banner callbacks; the cached and the loaded banners share JumpTargetListResponse but separate methods.
 */
public interface BannerView {
  public void onBannerStart();

  public void onBannerFinished();

  public void onBannerLoaded(JumpTargetListResponse response);

  public void showCachedBanner(JumpTargetListResponse response);

  public void onBannerFailed(String code, String message);
}
