/*
 * Single no-argument callback; the implementor does the scrolling itself, since no position is
 * passed.
 */
package com.galsario.galsario.callback3;

/**
 * Fired by the floating click on the dynamic detail pager, to scroll the dynamic detail and its
 * comments back to the top.
 */
public interface OnDynamicDetailScrollTopListener {

    void onScrollTop();
}
