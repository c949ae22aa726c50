package com.galsario.galsario.view2;

import com.galsario.galsario.model.CouponTemplateListResponse;

/**
 * Appoint callbacks; success carries a CouponTemplateListResponse, errors a code and message.
 */
public interface AppointView {
  public void onAppointStart();

  public void onAppointFinish();

  public void onAppointSuccess(CouponTemplateListResponse response);

  public void onAppointError(String code, String message);
}
