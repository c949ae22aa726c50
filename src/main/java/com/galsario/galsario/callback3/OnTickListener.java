package com.galsario.galsario.callback3;

/**
 * count is the only data passed with each tick.
 */
public interface OnTickListener {
    void onTick(int count);
}
