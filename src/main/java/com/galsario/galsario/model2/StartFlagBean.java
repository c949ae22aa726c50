/*
 * Immutable wrapper for one int flag, isStart, set only by the constructor.
 */
package com.galsario.galsario.model2;

public class StartFlagBean {
    private int isStart;

    public int getIsStart() {
        return isStart;
    }

    public StartFlagBean(int isStart) {
        this.isStart = isStart;
    }
}
