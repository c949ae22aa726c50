/*
 * RecyclerView that tells a registered ScrollClickListener about every touch event it handles,
 * then scrolls as usual.
 */
package com.galsario.galsario.view.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galsario.galsario.listener.ScrollClickListener;

public class MonitorScrollClickRecyclerView extends RecyclerView {

    private ScrollClickListener scrollClickListener;

    public MonitorScrollClickRecyclerView(Context context) {
        super(context);
    }

    public MonitorScrollClickRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MonitorScrollClickRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Fires for each event that reaches onTouchEvent (down, each move, up), so one gesture can
        // call the listener many times.
        if (null != scrollClickListener) {
            scrollClickListener.onScrollClick();
        }
        // The result still comes from RecyclerView, so scrolling and flinging are unaffected by
        // the listener.
        return super.onTouchEvent(e);
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setMonitorScrollClickListener(ScrollClickListener listener) {
        this.scrollClickListener = listener;
    }
}
