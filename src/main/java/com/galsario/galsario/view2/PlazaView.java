package com.galsario.galsario.view2;

import com.galsario.galsario.model.DynamicHomeResponse;

/**
 * Plaza callbacks; first page and more results share DynamicHomeResponse but have separate success
 * methods.
 */
public interface PlazaView {

  public void onPlazaStart();

  public void onPlazaEmpty();

  public void onPlazaFinish();

  public void onPlazaSuccess(DynamicHomeResponse response);

  public void onPlazaMoreSuccess(DynamicHomeResponse response);

  public void onPlazaError(String code, String message);
}
