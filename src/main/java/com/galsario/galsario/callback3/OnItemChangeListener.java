package com.galsario.galsario.callback3;

/**
 * Add and remove both pass the position and the affected String item.
 */
public interface OnItemChangeListener {

    void onItemAdded(int position, String item);

    void onItemRemoved(int position, String item);

}
