/*
 * Hooks for getting an upload token; the start hook is the generic showLoading and the error hook
 * the generic onRequestError, unlike the other names.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.UploadTokenResponse;

/**
 * Upload token callbacks; success carries an UploadTokenResponse, errors a string code and message.
 */
public interface UploadTokenView {

  public void showLoading();

  public void onUploadTokenFinish();

  public void onUploadTokenReceived(UploadTokenResponse response);

  public void onRequestError(String code, String message);
}
