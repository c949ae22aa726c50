/*
 * Takes CommentRemindPresenter results: a NumberResponse on code 200, showEmpty on 201, and
 * showError otherwise.
 */
package com.galsario.galsario.view2;

import com.galsario.galsario.model.NumberResponse;

public interface CommentRemindView {
  void showRemindCount(NumberResponse reviewResponse);

  void showEmpty();

  void showError(String code, String message);
}
