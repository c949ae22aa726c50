/*
 * Plain holder for a view's outer bounds and inner content bounds in pixels, with derived sizes
 * and centres. Centres use integer division, so left 10 and right 15 give centerX 12.
 */
package com.galsario.galsario.view.magicindicator;

public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int height() {
        return mBottom - mTop;
    }

    public int contentWidth() {
        return mContentRight - mContentLeft;
    }

    public int contentHeight() {
        return mContentBottom - mContentTop;
    }

    public int centerX() {
        return mLeft + width() / 2;
    }

    public int centerY() {
        return mTop + height() / 2;
    }
}
