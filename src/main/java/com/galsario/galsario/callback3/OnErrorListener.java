package com.galsario.galsario.callback3;

/**
 * Passes no error details and returns void, so it cannot mark the error as handled.
 */
public interface OnErrorListener {

    void onError();
}
