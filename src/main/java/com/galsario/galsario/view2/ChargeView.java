/*
 * Charge callbacks wrap the request in start and finish hooks; success carries an ObjectResponse,
 * and errors carry a code and message.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.ObjectResponse;

public interface ChargeView {
  public void onChargeStart();

  public void onChargeFinish();

  public void onChargeSuccess(ObjectResponse response);

  public void onChargeError(String code, String message);
}
