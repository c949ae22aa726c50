package com.galsario.galsario.view2;

/**
 * Loading task callbacks; success carries no payload, only the error passes data.
 */
public interface LoadingView2 {

  public void onLoadingTaskStart();

  public void onLoadingTaskSuccess();

  public void onLoadingTaskFinish();

  public void onLoadingTaskError(String code, String message);
}
