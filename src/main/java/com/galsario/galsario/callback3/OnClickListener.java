/*
 * Callback for a click that carries no arguments or result.
 */
package com.galsario.galsario.callback3;

public interface OnClickListener {
    void onClick();
}
