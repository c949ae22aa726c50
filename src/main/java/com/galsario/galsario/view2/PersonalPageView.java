package com.galsario.galsario.view2;

import com.galsario.galsario.model.DynamicDetailResponse2;

/**
 * Personal page callbacks; empty results are reported apart from the DynamicDetailResponse2
 * success.
 */
public interface PersonalPageView {
  public void onPersonalPageStart();

  public void onPersonalPageEmpty();

  public void onPersonalPageFinish();

  public void showPage(DynamicDetailResponse2 response);

  public void onPersonalPageError(String code, String message);
}
