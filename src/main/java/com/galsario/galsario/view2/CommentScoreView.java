package com.galsario.galsario.view2;

import com.galsario.galsario.model.ReviewResponse;

/**
 * CommentScorePresenter calls onCommentScoreStart on start, onCommentScoreFinish on completion, and
 * onCommentScoreEmpty on code 201.
 */
public interface CommentScoreView {
  void onCommentScoreStart();

  void onCommentScoreEmpty();

  void onCommentScoreFinish();

  void showCommentScore(ReviewResponse reviewResponse);

  void showError(String code, String message);
}
