/*
 * Notifies a listener that an add-time action was clicked.
 */
package com.galsario.galsario.callback3;

/**
 * Single callback with no arguments, so implementors receive no result data.
 */
public interface OnAddTimeClickListener {

    void onAddTimeClick();
}
