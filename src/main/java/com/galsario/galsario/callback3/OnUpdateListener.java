package com.galsario.galsario.callback3;

/**
 * No arguments are passed, so implementors must fetch any updated data themselves.
 */
public interface OnUpdateListener {
    void onUpdate();
}
