package com.galsario.galsario.callback3;

/**
 * This is a separate type from SwipeRefreshLayout.OnRefreshListener, so the two are not
 * interchangeable.
 */
public interface OnRefreshListener {
    void onRefresh();
}
