package com.galsario.galsario.callback3;

/**
 * Not DialogInterface.OnDismissListener; onDismiss receives no dialog argument.
 */
public interface OnDismissListener {
    void onDismiss();
}
