/*
 * Hooks for deleting a reply, with the same start, finished, success and failed shape as the other
 * delete views.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.StringListResponse;

/**
 * Reply delete callbacks; success carries a StringListResponse, errors a code and message.
 */
public interface ReplyDeleteView {
  public void onDeleteReplyStart();

  public void onDeleteReplyFinished();

  public void onDeleteReplySuccess(StringListResponse response);

  public void onDeleteReplyFailed(String code, String message);
}
