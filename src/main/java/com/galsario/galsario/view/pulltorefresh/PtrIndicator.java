/*
 * Library position indicator with one extra reading, the over-drag ratio; PtrFrame installs it
 * when constructed.
 */
package com.galsario.galsario.view.pulltorefresh;

/**
 * ultra-ptr 的位置指示器，加上超出头部高度的比例
 */
public class PtrIndicator extends in.srain.cube.views.ptr.indicator.PtrIndicator {

    /**
     * 下拉超过头部高度的部分占头部高度的比例，未超过时为 0
     */
    public float getOverDragPercent() {
        float percent = getCurrentPercent();
        // Example: a current percent of 1.3 gives 0.3, while 0.8 gives 0.
        return percent > 1 ? percent - 1 : 0;
    }
}
