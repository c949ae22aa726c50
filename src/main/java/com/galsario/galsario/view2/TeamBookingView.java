/*
 * Hooks for booking a team: argument-free start and finished calls plus separate success and
 * failure outcomes.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.ActionResponse;

/**
 * Team booking callbacks; success carries an ActionResponse, errors a string code and message.
 */
public interface TeamBookingView {

  public void onBookTeamStart();

  public void onBookTeamFinished();

  public void onBookTeamSuccess(ActionResponse response);

  public void onBookTeamFailed(String code, String message);
}
