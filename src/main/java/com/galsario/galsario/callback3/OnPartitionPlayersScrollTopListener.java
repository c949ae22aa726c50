/*
 * Single no-argument callback; the implementor scrolls its player list itself and receives no
 * data.
 */
package com.galsario.galsario.callback3;

/**
 * Fired by the floating click on the partition's player tab (the second tab), to scroll the
 * player list back to the top.
 */
public interface OnPartitionPlayersScrollTopListener {
    void onScrollTop();
}
