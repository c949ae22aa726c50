package com.galsario.galsario.view2;

import com.galsario.galsario.model.GiftPageResponse;

/**
 * Gift record callbacks; first page and more results share GiftPageResponse but separate methods.
 */
public interface GiftView2 {
  public void onGiftRecordStart();

  public void onGiftRecordFinish();

  public void onGiftRecordSuccess(GiftPageResponse response);

  public void onGiftRecordMoreSuccess(GiftPageResponse response);

  public void onGiftRecordError(String code, String message);
}
