/*
 * Immutable wrapper that carries a single int position, fixed at construction.
 */
package com.galsario.galsario.model2;

public class PlayPositionBean {
    private int position;

    public int getPosition() {
        return position;
    }

    public PlayPositionBean(int position) {
        this.position = position;
    }
}
