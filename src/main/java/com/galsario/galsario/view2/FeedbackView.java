/*
 * Feedback callbacks: start and finish hooks, a StringListResponse on success, and submit errors
 * with code and message.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.StringListResponse;

public interface FeedbackView {
  public void onFeedbackStart();

  public void onFeedbackFinish();

  public void onFeedbackSuccess(StringListResponse response);

  public void onSubmitError(String code, String message);
}
