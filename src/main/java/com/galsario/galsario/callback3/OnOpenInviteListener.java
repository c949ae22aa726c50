/*
 * The host decides how to open the tab; only the int flag travels.
 */
package com.galsario.galsario.callback3;

/**
 * Asks the host to open the invite tab, passing only the anchor's 王者 service flag (0 or 1).
 */
public interface OnOpenInviteListener {
    void onOpenInvite(int wzFlag);
}
