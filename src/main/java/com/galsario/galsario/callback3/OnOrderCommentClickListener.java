/*
 * Click callback for the comment action on an order row, giving its list position and room.
 */
package com.galsario.galsario.callback3;

import com.galsario.galsario.model.RoomItem;

/**
 * Same shape as OnInviteCommentClickListener, but carries a RoomItem instead.
 */
public interface OnOrderCommentClickListener {
    void onCommentClick(int position, RoomItem room);
}
