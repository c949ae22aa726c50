/*
 * Service detail callbacks: start and finish hooks, an empty case kept apart from the
 * ServiceDetailResponse success, and errors with code and message.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.ServiceDetailResponse;

public interface ServiceDetailView {
  public void onServiceDetailStart();

  public void onServiceDetailEmpty();

  public void onServiceDetailFinish();

  public void onServiceDetailSuccess(ServiceDetailResponse response);

  public void onServiceDetailError(String code, String message);
}
