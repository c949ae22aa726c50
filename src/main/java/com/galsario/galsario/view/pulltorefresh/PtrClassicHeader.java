/*
 * The library's classic header, also typed as this package's PtrUIHandler. Every override hands
 * the PtrFrame straight to the library superclass, which accepts it because PtrFrame extends
 * PtrFrameLayout.
 */
package com.galsario.galsario.view.pulltorefresh;

import android.content.Context;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

/**
 * ultra-ptr 的经典头部（箭头、文字、上次更新时间）
 */
public class PtrClassicHeader extends PtrClassicDefaultHeader implements PtrUIHandler {

    public PtrClassicHeader(Context context) {
        super(context);
    }

    @Override
    public void onUIReset(PtrFrame frame) {
        super.onUIReset(frame);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrame frame) {
        super.onUIRefreshPrepare(frame);
    }

    @Override
    public void onUIRefreshBegin(PtrFrame frame) {
        super.onUIRefreshBegin(frame);
    }

    @Override
    public void onUIRefreshComplete(PtrFrame frame) {
        super.onUIRefreshComplete(frame);
    }

    @Override
    public void onUIPositionChange(PtrFrame frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        super.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
    }
}
