package com.galsario.galsario.view2;

import com.galsario.galsario.model.NameListResponse;

/**
 * Attention callbacks; empty results are reported apart from the NameListResponse success.
 */
public interface AttentionView {
  public void onAttentionStart();

  public void onAttentionEmpty();

  public void onAttentionFinish();

  public void onAttentionSuccess(NameListResponse response);

  public void onAttentionError(String code, String message);
}
