/*
 * Single no-argument callback; scrolling is left entirely to the implementor.
 */
package com.galsario.galsario.callback3;

/**
 * Fired by the floating click on the game invite tab, to scroll the invite order list back to
 * the top.
 */
public interface OnInviteOrdersScrollTopListener {
    void onScrollTop();
}
