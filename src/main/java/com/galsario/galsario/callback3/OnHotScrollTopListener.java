/*
 * Single no-argument callback; the implementor performs the scroll on its own list.
 */
package com.galsario.galsario.callback3;

/**
 * Fired when the current hot tab is clicked again, to scroll the hot list back to the top.
 */
public interface OnHotScrollTopListener {

    void onScrollTop();
}
