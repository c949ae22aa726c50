/*
 * One no-argument callback; the implementor scrolls its own page.
 */
package com.galsario.galsario.callback3;

/**
 * Fired when the current mine tab is clicked again, to scroll the mine page back to the top.
 */
public interface OnMineScrollTopListener {
    void onScrollTop();
}
