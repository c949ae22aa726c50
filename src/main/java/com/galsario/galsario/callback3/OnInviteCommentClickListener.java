/*
 * Click callback for the comment action on an invite row in a list.
 */
package com.galsario.galsario.callback3;

import com.galsario.galsario.model.OrderItem;

/**
 * Reports a position and its OrderItem together in one call.
 */
public interface OnInviteCommentClickListener {
    void onCommentClick(int position, OrderItem item);
}
