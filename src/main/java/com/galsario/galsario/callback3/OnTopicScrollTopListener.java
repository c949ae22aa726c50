/*
 * One no-argument callback; which topic list is visible is the implementor's concern.
 */
package com.galsario.galsario.callback3;

/**
 * Fired when the current topic tab is clicked again, to scroll the visible topic list back to
 * the top.
 */
public interface OnTopicScrollTopListener {
    void onScrollTop();
}
