/*
 * Hooks for liking a reply: argument-free start and finish calls plus success and error outcomes,
 * each its own method.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.TextListResponse;

/**
 * Reply like callbacks; success carries a TextListResponse, errors a code and message.
 */
public interface ReplyLikeView {
  public void onReplyLikeStart();

  public void onReplyLikeFinish();

  public void onReplyLikeSuccess(TextListResponse response);

  public void onReplyLikeError(String code, String message);
}
