package com.galsario.galsario.callback3;

/**
 * Carries only the new index; the previous index is not passed.
 */
public interface OnIndexChangedListener {

    void onIndexChanged(int index);
}
