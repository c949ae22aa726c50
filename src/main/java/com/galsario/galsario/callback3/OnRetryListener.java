package com.galsario.galsario.callback3;

/**
 * No attempt count is passed, so implementors must track retries themselves.
 */
public interface OnRetryListener {
    void onRetry();
}
