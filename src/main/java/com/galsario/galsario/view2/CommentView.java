package com.galsario.galsario.view2;

import com.galsario.galsario.model.ItemListResponse;

/**
 * Comment callbacks; success carries an ItemListResponse, errors a string code and message.
 */
public interface CommentView {

  public void onCommentStart();

  public void onCommentFinish();

  public void onCommentSuccess(ItemListResponse response);

  public void onCommentError(String code, String message);
}
