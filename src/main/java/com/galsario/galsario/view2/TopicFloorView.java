/*
 * Topic floor callbacks: start and finish hooks, a CommentReplyResponse on success, and errors
 * with code and message.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.CommentReplyResponse;

public interface TopicFloorView {
  public void onTopicFloorStart();

  public void onTopicFloorFinish();

  public void onTopicFloorSuccess(CommentReplyResponse response);

  public void onTopicFloorError(String code, String message);
}
