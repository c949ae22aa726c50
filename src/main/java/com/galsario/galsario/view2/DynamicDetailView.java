package com.galsario.galsario.view2;

import com.galsario.galsario.model.DynamicDetailResponse;

/**
 * Dynamic detail callbacks; empty results are reported apart from the DynamicDetailResponse success.
 */
public interface DynamicDetailView {
  public void onDynamicDetailStart();

  public void onDynamicDetailEmpty();

  public void onDynamicDetailFinish();

  public void onDynamicDetailLoaded(DynamicDetailResponse response);

  public void onDynamicDetailError(String code, String message);
}
