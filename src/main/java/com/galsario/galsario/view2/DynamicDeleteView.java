/*
 * Hooks for deleting a dynamic: argument-free start and finished calls plus the two outcomes,
 * shaped like the other delete views in this package.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.StringListResponse;

/**
 * Dynamic delete callbacks; success carries a StringListResponse, errors a code and message.
 */
public interface DynamicDeleteView {
  public void onDeleteDynamicStart();

  public void onDeleteDynamicFinished();

  public void onDeleteDynamicSuccess(StringListResponse response);

  public void onDeleteDynamicFailed(String code, String message);
}
