/*
 * Topic detail callbacks: start and finish hooks, an empty case kept apart from the
 * DynamicPageResponse success, and errors with code and message.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.DynamicPageResponse;

public interface TopicDetailView {
  public void onTopicDetailStart();

  public void onTopicDetailEmpty();

  public void onTopicDetailFinish();

  public void onTopicDetailSuccess(DynamicPageResponse response);

  public void onTopicDetailError(String code, String message);
}
