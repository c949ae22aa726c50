package com.galsario.galsario.view2;

import com.galsario.galsario.model.StringListResponse;

/**
 * Refresh callbacks; success carries a StringListResponse, errors a string code and message.
 */
public interface RefreshView {

  public void onRefreshStart();

  public void onRefreshFinish();

  public void onRefreshSuccess(StringListResponse response);

  public void onRefreshError(String code, String message);
}
