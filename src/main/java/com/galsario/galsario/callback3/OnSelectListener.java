package com.galsario.galsario.callback3;

/**
 * Reports only the selected index; there is no deselection callback here.
 */
public interface OnSelectListener {
    void onSelected(int index);
}
