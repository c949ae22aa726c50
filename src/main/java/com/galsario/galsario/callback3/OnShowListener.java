/*
 * Callback with no arguments, invoked when something is shown.
 */
package com.galsario.galsario.callback3;

public interface OnShowListener {

    void onShow();
}
