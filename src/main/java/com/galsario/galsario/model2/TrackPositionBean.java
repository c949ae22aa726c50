/*
 * Immutable wrapper that carries a single int position, fixed at construction.
 */
package com.galsario.galsario.model2;

public class TrackPositionBean {
    private int position;

    public int getPosition() {
        return position;
    }

    public TrackPositionBean(int position) {
        this.position = position;
    }
}
