/*
 * Hooks for loading the service list: start, empty and finish take no arguments, while loaded
 * receives the list response.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.ServiceListResponse;

/**
 * Service list callbacks; empty results are reported apart from success and errors.
 */
public interface ServiceListView {
  public void onServiceListStart();

  public void onServiceListEmpty();

  public void onServiceListFinish();

  public void onServiceListLoaded(ServiceListResponse response);

  public void onServiceListError(String code, String message);
}
