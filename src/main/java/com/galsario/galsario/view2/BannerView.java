package com.galsario.galsario.view2;

import com.galsario.galsario.model.JumpTargetListResponse;

/**
 * Gift record callbacks; first page and more results share JumpTargetListResponse but separate methods.
 */
public interface BannerView {
  public void onBannerStart();

  public void onBannerFinished();

  public void onBannerLoaded(JumpTargetListResponse response);

  public void showCachedBanner(JumpTargetListResponse response);

  public void onBannerFailed(String code, String message);
}
