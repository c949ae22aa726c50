package com.galsario.galsario.view2;

/**
 * Add service confirm callbacks; success carries no payload, only the error passes data.
 */
public interface AddServiceView3 {
  public void onAddServiceConfirmStart();

  public void onAddServiceConfirmSuccess();

  public void onAddServiceConfirmFinish();

  public void onAddServiceConfirmError(String code, String message);
}
