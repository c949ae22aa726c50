package com.galsario.galsario.view2;

import com.galsario.galsario.model.PersonalPageResponse;

/**
 * Personal page callbacks; empty results are reported apart from the PersonalPageResponse
 * success.
 */
public interface PersonalPageView {
  public void onPersonalPageStart();

  public void onPersonalPageEmpty();

  public void onPersonalPageFinish();

  public void showPage(PersonalPageResponse response);

  public void onPersonalPageError(String code, String message);
}
