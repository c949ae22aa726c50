package com.galsario.galsario.view2;

import com.galsario.galsario.model.DiscussListResponse;

/**
 * Topic callbacks; empty results are reported apart from the DiscussListResponse success and
 * errors.
 */
public interface TaTopicView {
  public void onTaTopicStart();

  public void onTaTopicEmpty();

  public void onTaTopicFinish();

  public void onTaTopicSuccess(DiscussListResponse response);

  public void onTaTopicError(String code, String message);
}
