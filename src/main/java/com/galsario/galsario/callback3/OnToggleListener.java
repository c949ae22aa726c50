package com.galsario.galsario.callback3;

/**
 * Passes only the new checked state, not the previous one.
 */
public interface OnToggleListener {
    void onToggled(boolean checked);
}
