package com.galsario.galsario.view2;

import com.galsario.galsario.model.FriendListResponse;

/**
 * User search callbacks; empty results are reported apart from the FriendListResponse success.
 */
public interface SearchUserView {
  public void showLoading();

  public void showEmpty();

  public void hideLoading();

  public void showUsers(FriendListResponse response);

  public void showError(String code, String message);
}
