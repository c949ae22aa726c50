/*
 * Hooks for a version request: argument-free start and completed calls, with success and failed
 * outcomes.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.VersionResponse;

/**
 * Version callbacks; success carries a VersionResponse, errors a string code and message.
 */
public interface VersionCallback {

  public void onVersionStart();

  public void onVersionCompleted();

  public void onVersionSuccess(VersionResponse response);

  public void onVersionFailed(String code, String message);
}
