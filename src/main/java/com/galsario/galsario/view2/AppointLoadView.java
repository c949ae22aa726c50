package com.galsario.galsario.view2;

import com.galsario.galsario.model.AppointResponse;

/**
 * Appoint load callbacks; success carries an AppointResponse, errors a string code and message.
 */
public interface AppointLoadView {

  public void onAppointLoadStart();

  public void onAppointLoadFinish();

  public void onAppointLoadSuccess(AppointResponse response);

  public void onAppointLoadError(String code, String message);
}
