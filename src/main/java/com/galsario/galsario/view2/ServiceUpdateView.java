/*
 * Hooks for a service update: explicit show and hide calls drive a loading indicator around the
 * request.
 */
package com.galsario.galsario.view2;

/**
 * Service update callbacks; success carries no payload, only the error passes data.
 */
public interface ServiceUpdateView {

  public void showUpdateLoading();

  public void onUpdateSuccess();

  public void hideUpdateLoading();

  public void onUpdateFailed(String code, String message);
}
