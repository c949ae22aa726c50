/*
 * Achievement callbacks for start, finish, a success with no data, and coded errors.
 */
package com.galsario.galsario.view2;

public interface AchievementView {

  public void onAchievementStart();

  public void onAchievementSuccess();

  public void onAchievementFinish();

  public void onAchievementError(String code, String message);
}
