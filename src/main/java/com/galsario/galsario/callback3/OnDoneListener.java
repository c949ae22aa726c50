package com.galsario.galsario.callback3;

/**
 * Separate from OnAddTimeClickListener, though both hold one method with no arguments.
 */
public interface OnDoneListener {
    void onDone();
}
