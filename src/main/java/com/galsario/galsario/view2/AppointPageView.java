/*
 * Hooks for loading an appoint page: next to start, finished, loaded and failed sits an
 * argument-free empty call, so no-data needs no response object.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.OrderPageResponse;

/**
 * Appoint page callbacks; empty results are reported apart from the OrderPageResponse success.
 */
public interface AppointPageView {
  public void onAppointPageStart();

  public void onAppointPageEmpty();

  public void onAppointPageFinished();

  public void onAppointPageLoaded(OrderPageResponse response);

  public void onAppointPageFailed(String code, String message);
}
