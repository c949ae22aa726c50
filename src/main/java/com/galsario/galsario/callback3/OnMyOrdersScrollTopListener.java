/*
 * Single no-argument callback; the implementor performs the scroll itself.
 */
package com.galsario.galsario.callback3;

/**
 * Fired by the floating click on the my orders tab, to scroll the order list back to the top.
 */
public interface OnMyOrdersScrollTopListener {
    void onScrollTop();
}
