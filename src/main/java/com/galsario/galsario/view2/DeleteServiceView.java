/*
 * Service deletion callbacks: start, a success with no data, hide loading, and a coded failure.
 */
package com.galsario.galsario.view2;

public interface DeleteServiceView {
  public void onDeleteServiceStart();

  public void onDeleteServiceSuccess();

  public void hideDeleteLoading();

  public void onDeleteFailed(String code, String message);
}
