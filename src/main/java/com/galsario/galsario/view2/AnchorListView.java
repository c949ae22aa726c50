/*
 * Anchor item callbacks: start and completion hooks, a CommentResponse on load, and failure with
 * code and message.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.CommentResponse;

public interface AnchorListView {
  public void onAnchorItemStart();

  public void onAnchorItemCompleted();

  public void onAnchorItemLoaded(CommentResponse response);

  public void onAnchorItemFailed(String code, String message);
}
