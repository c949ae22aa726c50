/*
 * Pull-to-refresh layout that keeps the library's listener types away from callers. It installs
 * this package's PtrIndicator when built. It wraps this package's PtrHandler and PtrUIHandler in
 * library listeners that pass PtrFrame.this in place of the library frame. One adapter object is
 * both the refresh handler and a UI handler, so a single PtrHandler also learns when the header is
 * back at rest.
 */
package com.galsario.galsario.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新容器：ultra-ptr 的 PtrFrameLayout，回调换成本包的 PtrHandler / PtrUIHandler / PtrIndicator
 */
public class PtrFrame extends PtrFrameLayout {

    public PtrFrame(Context context) {
        // Both shorter constructors chain to the three-argument one, so the indicator is installed
        // whichever constructor is used.
        this(context, null);
    }

    public PtrFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Must be set here, before any UI event, because addUIHandler casts the library indicator
        // to this package's type.
        setPtrIndicator(new PtrIndicator());
    }

    public void setPtrHandler(final PtrHandler handler) {
        HandlerAdapter adapter = new HandlerAdapter(handler);
        // The adapter is registered twice: first as the refresh handler, then as a UI handler, and
        // the second registration exists only to deliver onUIReset to onReset.
        setPtrHandler(adapter);
        addPtrUIHandler(adapter);
    }

    public void addUIHandler(final PtrUIHandler handler) {
        // Each call builds a fresh anonymous wrapper and keeps no reference to it; every library
        // event is re-sent with PtrFrame.this as the frame.
        addPtrUIHandler(new in.srain.cube.views.ptr.PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                handler.onUIReset(PtrFrame.this);
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                handler.onUIRefreshPrepare(PtrFrame.this);
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                handler.onUIRefreshBegin(PtrFrame.this);
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                handler.onUIRefreshComplete(PtrFrame.this);
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                           in.srain.cube.views.ptr.indicator.PtrIndicator ptrIndicator) {
                // 构造时已装上本包的 PtrIndicator
                handler.onUIPositionChange(PtrFrame.this, isUnderTouch, status, (PtrIndicator) ptrIndicator);
            }
        });
    }

    /**
     * 刷新回调转给 PtrHandler；头部回到初始位置时调用其 onReset
     */
    private class HandlerAdapter implements in.srain.cube.views.ptr.PtrHandler, in.srain.cube.views.ptr.PtrUIHandler {
        private final PtrHandler handler;

        HandlerAdapter(PtrHandler handler) {
            this.handler = handler;
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return handler.checkCanDoRefresh(PtrFrame.this, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // The library frame argument is dropped; the handler always receives this PtrFrame.
            handler.onRefreshBegin(PtrFrame.this);
        }

        @Override
        public void onUIReset(PtrFrameLayout frame) {
            // This is the only UI event the adapter uses; it is what turns the library's reset
            // into PtrHandler.onReset.
            handler.onReset();
        }

        /**
         * Left empty on purpose; headers that need these events register through addUIHandler.
         */
        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {
        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                       in.srain.cube.views.ptr.indicator.PtrIndicator ptrIndicator) {
        }
    }
}
