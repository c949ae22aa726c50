/*
 * Callback for a confirmed gift choice, carrying its key, price and count.
 */
package com.galsario.galsario.callback3;

public interface OnGiftConfirmListener {
    /**
     * price is a boxed Double, so implementations should tolerate null.
     */
    void onGiftConfirmed(String key, Double price, int count);
}
