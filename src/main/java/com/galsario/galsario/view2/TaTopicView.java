/*
 * Topic list callbacks: show and hide loading, an empty case apart from the DiscussListResponse
 * success, and coded errors.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.DiscussListResponse;

public interface TaTopicView {
  public void showLoading();

  public void showEmpty();

  public void hideLoading();

  public void showTopics(DiscussListResponse response);

  public void showError(String code, String message);
}
