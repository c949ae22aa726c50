package com.galsario.galsario.callback3;

/**
 * Receives only the new position as an int, with nothing about its source.
 */
public interface OnPositionListener {
    void onPositionChanged(int position);
}
