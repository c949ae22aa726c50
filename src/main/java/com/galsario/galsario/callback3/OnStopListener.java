package com.galsario.galsario.callback3;

/**
 * Single callback with no arguments, separate from OnDynamicDetailScrollTopListener and
 * OnAddTimeClickListener.
 */
public interface OnStopListener {

    void onStop();
}
