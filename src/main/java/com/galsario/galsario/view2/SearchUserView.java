package com.galsario.galsario.view2;

import com.galsario.galsario.model.SearchUserListResponse;

/**
 * User search callbacks; empty results are reported apart from the SearchUserListResponse success.
 */
public interface SearchUserView {
  public void onSearchUserStart();

  public void onSearchUserEmpty();

  public void onSearchUserFinish();

  public void onSearchUserSuccess(SearchUserListResponse response);

  public void onSearchUserError(String code, String message);
}
