package com.galsario.galsario.view2;

import com.galsario.galsario.model.DynamicDetailResponse;

/**
 * Topic search callbacks; empty results are reported apart from the DynamicDetailResponse success.
 */
public interface SearchTopicView {
  public void onSearchTopicStart();

  public void onSearchTopicEmpty();

  public void onSearchTopicFinish();

  public void onSearchTopicSuccess(DynamicDetailResponse response);

  public void onSearchTopicError(String code, String message);
}
