/*
 * Ad banner callbacks: start, finish, success with a BannerResponse, and an error with a code and
 * message.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.BannerResponse;

public interface AdView {
  public void onAdStart();

  public void onAdFinish();

  public void onAdSuccess(BannerResponse response);

  public void onAdError(String code, String message);
}
