package com.galsario.galsario.callback3;

/**
 * Single callback with no arguments, so it passes no context about what started.
 */
public interface OnStartListener {

    void onStart();
}
