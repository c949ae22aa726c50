/*
 * Comment posting callbacks: start and finish hooks, success with a CommentDetailResponse, and
 * errors with code and message.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.CommentDetailResponse;

public interface CommentPostView {

  public void onCommentPostStart();

  public void onCommentPostFinish();

  public void onCommentPostSuccess(CommentDetailResponse response);

  public void onCommentPostError(String code, String message);
}
