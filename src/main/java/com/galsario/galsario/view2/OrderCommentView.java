/*
 * Hooks for submitting an order review: a submit dialog is shown and hidden through two explicit
 * calls.
 */
package com.galsario.galsario.view2;

/**
 * Order review callbacks; success carries no payload, only the error passes data.
 */
public interface OrderCommentView {

  public void showSubmitDialog();

  public void onCommentSuccess();

  public void hideSubmitDialog();

  public void onCommentError(String code, String message);
}
