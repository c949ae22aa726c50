package com.galsario.galsario.view2;

import com.galsario.galsario.model.DynamicListResponse;

/**
 * Topic search callbacks; empty results are reported apart from the DynamicListResponse success.
 */
public interface SearchTopicView {
  public void showLoading();

  public void showEmpty();

  public void hideLoading();

  public void showTopics(DynamicListResponse response);

  public void showError(String code, String message);
}
