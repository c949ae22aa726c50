package com.galsario.galsario.view2;

import com.galsario.galsario.model.DynamicInfoResponse;

/**
 * Dynamic detail callbacks; empty results are reported apart from the DynamicInfoResponse success.
 */
public interface DynamicDetailView {
  public void onDynamicDetailStart();

  public void onDynamicDetailEmpty();

  public void onDynamicDetailFinish();

  public void onDynamicDetailSuccess(DynamicInfoResponse response);

  public void onDynamicDetailError(String code, String message);
}
