package com.galsario.galsario.view2;

import com.galsario.galsario.model.DynamicHomeResponse;

/**
 * Plaza callbacks; first page and cached results share DynamicHomeResponse but have separate success
 * methods.
 */
public interface PlazaView {

  public void onTopicListStart();

  public void onTopicListEmpty();

  public void onTopicListCompleted();

  public void onTopicListSuccess(DynamicHomeResponse response);

  public void onTopicListCached(DynamicHomeResponse response);

  public void onTopicListFailed(String code, String message);
}
