/*
 * Delivers one int flag to the implementor, and no other state passes.
 */
package com.galsario.galsario.callback3;

/**
 * wzFlag (the anchor's 王者 service flag, 0 or 1) is the only data passed.
 */
public interface OnInviteWzFlagListener {
    void onWzFlag(int wzFlag);
}
