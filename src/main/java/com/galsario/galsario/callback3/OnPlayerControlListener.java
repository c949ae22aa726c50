package com.galsario.galsario.callback3;

/**
 * Implementors must provide both onPlay and onPause, because neither has a default.
 */
public interface OnPlayerControlListener {

    void onPlay();

    void onPause();
}
