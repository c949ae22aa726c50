/*
 * Callback fired once an avatar check finishes, giving its size result.
 */
package com.galsario.galsario.callback3;

/**
 * Passes only whether the avatar is large (wider than 160px).
 */
public interface OnAvatarSizeListener {
    void onAvatarChecked(boolean isLarge);
}
