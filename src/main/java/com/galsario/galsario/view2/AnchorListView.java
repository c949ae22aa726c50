package com.galsario.galsario.view2;

import com.galsario.galsario.model.CommentResponse;

/**
 * Anchor list callbacks; success carries a CommentResponse, errors a string code and message.
 */
public interface AnchorListView {
  public void onAnchorListStart();

  public void onAnchorListFinish();

  public void onAnchorListSuccess(CommentResponse response);

  public void onAnchorListError(String code, String message);
}
