package com.galsario.galsario.view2;

/**
 * Add service submit callbacks; success carries no payload, only the error passes data.
 */
public interface AddServiceView2 {

  public void onAddServiceSubmitStart();

  public void onAddServiceSubmitSuccess();

  public void onAddServiceSubmitFinish();

  public void onAddServiceSubmitError(String code, String message);
}
