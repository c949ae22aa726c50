/*
 * Add-service callbacks: show and hide loading, a success with no data, and a coded failure.
 */
package com.galsario.galsario.view2;

public interface AddServiceView {
  public void showAddLoading();

  public void onAddSuccess();

  public void hideAddLoading();

  public void onAddFailed(String code, String message);
}
