package com.galsario.galsario.view2;

import com.galsario.galsario.model.TextListResponse;

/**
 * Topic reply callbacks; success carries a TextListResponse, errors a code and message.
 */
public interface TopicReplyView {
  public void onTopicReplyStart();

  public void onTopicReplyFinish();

  public void onTopicReplySuccess(TextListResponse response);

  public void onTopicReplyError(String code, String message);
}
