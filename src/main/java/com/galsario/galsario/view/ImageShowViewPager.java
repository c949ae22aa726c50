/*
 * Lets the pager intercept touches as usual, but an IllegalArgumentException thrown while deciding
 * is treated as not intercepting, so the child keeps the gesture.
 */
package com.galsario.galsario.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 浏览大图的 ViewPager：页内双指缩放时 ViewPager 会因手指下标越界抛异常，这里忽略该事件
 */
public class ImageShowViewPager extends ViewPager {

    public ImageShowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
