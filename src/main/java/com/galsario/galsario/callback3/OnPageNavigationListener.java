/*
 * Lets a caller ask its listener to open either of two destinations.
 */
package com.galsario.galsario.callback3;

public interface OnPageNavigationListener {
    void openFindAnchor();
    void openGameInvite();
}
