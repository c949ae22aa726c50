package com.galsario.galsario.view2;

import com.galsario.galsario.model.ReviewResponse;

/**
 * CommentScorePresenter binds on start, unbinds on completion, and creates the connection on code
 * 201.
 */
public interface CommentScoreView {
  void bindFloatingService();

  void createFloatingConnection();

  void unbindFloatingService();

  void showCommentScore(ReviewResponse reviewResponse);

  void showError(String code, String message);
}
