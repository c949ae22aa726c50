package com.galsario.galsario.view2;

import com.galsario.galsario.model.ServiceResponse;

/**
 * Comment callbacks; success carries a ServiceResponse, errors a string code and message.
 */
public interface CommentView {

  public void onCommentStart();

  public void onCommentFinish();

  public void onCommentSuccess(ServiceResponse response);

  public void onCommentError(String code, String message);
}
