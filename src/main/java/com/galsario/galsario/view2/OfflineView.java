/*
 * Offline callbacks: start and finish hooks, an ImageListResponse on success, and errors with code
 * and message.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.ImageListResponse;

public interface OfflineView {

  public void onOfflineStart();

  public void onOfflineFinish();

  public void onOfflineSuccess(ImageListResponse response);

  public void onOfflineError(String code, String message);
}
