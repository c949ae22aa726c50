package com.galsario.galsario.view2;

import com.galsario.galsario.model.ListDataResponse;

/**
 * List callbacks; success carries a ListDataResponse, errors a string code and message.
 */
public interface ListCallback {

  public void onListStart();

  public void onListFinish();

  public void onListSuccess(ListDataResponse response);

  public void onListError(String code, String message);
}
