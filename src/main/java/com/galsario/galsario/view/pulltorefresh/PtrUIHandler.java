/*
 * Header UI events with this package's frame and indicator; PtrFrame.addUIHandler relays each
 * library event to the matching method here.
 */
package com.galsario.galsario.view.pulltorefresh;

/**
 * 下拉头部的界面回调，由 PtrFrame.addUIHandler 接到 ultra-ptr 库上
 */
public interface PtrUIHandler {

    void onUIReset(PtrFrame frame);

    void onUIRefreshPrepare(PtrFrame frame);

    void onUIRefreshBegin(PtrFrame frame);

    void onUIRefreshComplete(PtrFrame frame);

    void onUIPositionChange(PtrFrame frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
