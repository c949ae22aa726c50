package com.galsario.galsario.view2;

import com.galsario.galsario.model.ServiceListResponse;

/**
 * Service list callbacks; empty results are reported apart from success and errors.
 */
public interface ServiceListView {
  public void onAddServiceStart();

  public void onAddServiceEmpty();

  public void onAddServiceFinish();

  public void onServiceListLoaded(ServiceListResponse response);

  public void onAddServiceError(String code, String message);
}
