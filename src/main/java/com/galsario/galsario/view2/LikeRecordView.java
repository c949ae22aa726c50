/*
 * Like record callbacks: start and finish hooks, a UserBriefListResponse on success, and errors
 * with code and message.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.UserBriefListResponse;

public interface LikeRecordView {
  public void onLikeRecordStart();

  public void onLikeRecordFinish();

  public void onLikeRecordSuccess(UserBriefListResponse response);

  public void onLikeRecordError(String code, String message);
}
