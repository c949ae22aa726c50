/*
 * Share callbacks: start and finish hooks, a StringListResponse on success, and errors with code
 * and message.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.StringListResponse;

public interface ShareView {

  public void onShareStart();

  public void onShareFinish();

  public void onShareSuccess(StringListResponse response);

  public void onShareError(String code, String message);
}
