package com.galsario.galsario.callback3;

import com.galsario.galsario.model.RoomItem;

/**
 * Same shape as OnItemResultListener, but carries a RoomItem instead.
 */
public interface OnBatchResultListener {
    void onBatchResult(int position, RoomItem room);
}
