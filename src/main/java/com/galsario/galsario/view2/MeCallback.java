package com.galsario.galsario.view2;

import com.galsario.galsario.model.CouponTemplateListResponse;

/**
 * Me callbacks; success carries a CouponTemplateListResponse, errors a string code and message.
 */
public interface MeCallback {

  public void onServicesLoadStart();

  public void onServicesLoadComplete();

  public void onServicesLoaded(CouponTemplateListResponse response);

  public void onServicesLoadFailed(String code, String message);
}
