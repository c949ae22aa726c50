/*
 * Reports whether an image load ended in success or in failure.
 */
package com.galsario.galsario.callback3;

/**
 * Implementors must provide both onLoadFailed and onLoaded, because neither has a default.
 */
public interface OnImageLoadListener {

    void onLoadFailed();

    void onLoaded();
}
