/*
 * Publish callbacks: start and finish hooks, a StringListResponse on success, and errors with code
 * and message.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.StringListResponse;

public interface PublishView {

  public void onPublishStart();

  public void onPublishFinish();

  public void onPublishSuccess(StringListResponse response);

  public void onPublishError(String code, String message);
}
