/*
 * No-remind callbacks: start, a success with no data, finish, and an error with code and message.
 */
package com.galsario.galsario.view2;

public interface NoRemindView {

  public void onNoRemindStart();

  public void onNoRemindSuccess();

  public void onNoRemindFinish();

  public void onNoRemindError(String code, String message);
}
