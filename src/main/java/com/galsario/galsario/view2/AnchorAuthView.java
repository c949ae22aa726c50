/*
 * Screen-side hooks for an anchor auth request: two argument-free calls named for its start and
 * finish, and two outcome calls for its result.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.StringListResponse;

/**
 * Anchor auth callbacks; success carries a StringListResponse, errors a string code and message.
 */
public interface AnchorAuthView {
  public void onAnchorAuthStart();

  public void onAnchorAuthFinish();

  public void onAnchorAuthSuccess(StringListResponse response);

  public void onAnchorAuthError(String code, String message);
}
