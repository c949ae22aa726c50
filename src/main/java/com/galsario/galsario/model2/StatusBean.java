/*
 * Immutable wrapper for one int status value, set only by the constructor.
 */
package com.galsario.galsario.model2;

public class StatusBean {
    private int status;

    public int getStatus() {
        return status;
    }

    public StatusBean(int status) {
        this.status = status;
    }
}
