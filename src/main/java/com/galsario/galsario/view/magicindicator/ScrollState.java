package com.galsario.galsario.view.magicindicator;

/**
 * NavigatorHelper compares only IDLE and DRAGGING; SETTLING falls through to its non-idle path.
 */
public interface ScrollState {
    /**
     * Indicates that the pager is in an idle, settled state. The current page
     * is fully in view and no animation is in progress.
     */
    int SCROLL_STATE_IDLE = 0;

    /**
     * Indicates that the pager is currently being dragged by the user.
     */
    int SCROLL_STATE_DRAGGING = 1;

    /**
     * Indicates that the pager is in the process of settling to a final position.
     */
    int SCROLL_STATE_SETTLING = 2;
}
