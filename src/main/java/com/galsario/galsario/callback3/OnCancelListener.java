package com.galsario.galsario.callback3;

/**
 * Not DialogInterface.OnCancelListener; onCancel here receives no dialog argument.
 */
public interface OnCancelListener {
    void onCancel();
}
