/*
 * Refresh callbacks in this package's types; PtrFrame.setPtrHandler adapts them, checkCanDoRefresh
 * gates a pull and onRefreshBegin starts the work.
 */
package com.galsario.galsario.view.pulltorefresh;

import android.view.View;

/**
 * 下拉刷新回调，由 PtrFrame 接到 ultra-ptr 库上
 */
public interface PtrHandler {

    void onRefreshBegin(PtrFrame frame);

    boolean checkCanDoRefresh(PtrFrame frame, View content, View header);

    /**
     * 头部回到初始位置时调用
     */
    void onReset();
}
