/*
 * Callback fired when the user chooses to support an anchor.
 */
package com.galsario.galsario.callback3;

/**
 * Receives only the supported anchor's id as an int.
 */
public interface OnSupportAnchorListener {
    void onSupportAnchor(int anchorId);
}
