/*
 * Hooks for publishing a team: argument-free start and finished calls, with the success call given
 * a name list response.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.NameListResponse;

/**
 * Team publish callbacks; success carries a NameListResponse, errors a string code and message.
 */
public interface TeamPublishView {
  public void onPublishTeamStart();

  public void onPublishTeamFinished();

  public void onPublishTeamSuccess(NameListResponse response);

  public void onPublishTeamFailed(String code, String message);
}
