/*
 * Withdrawal callbacks: start and finish hooks, a StringListResponse on success, and errors with
 * code and message.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.StringListResponse;

public interface WithDrawView {
  public void onWithDrawStart();
  public void onWithDrawFinish();

  public void onWithDrawSuccess(StringListResponse response);

  public void onWithDrawError(String code, String message);
}
