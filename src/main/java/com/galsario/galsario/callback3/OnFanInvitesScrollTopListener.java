/*
 * One no-argument callback; the implementor owns the list and performs the scroll itself.
 */
package com.galsario.galsario.callback3;

/**
 * Fired by the floating click on the fan invite tab, to scroll the fan invite list back to the
 * top. It does not reload the list.
 */
public interface OnFanInvitesScrollTopListener {
    void onScrollTop();
}
