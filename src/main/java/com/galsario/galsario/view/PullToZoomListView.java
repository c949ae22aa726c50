/*
 * A ListView whose first row is a FrameLayout holding an ImageView. While the list is at the top,
 * touch handling stretches that header's height and then animates it back on release. Callers must
 * call setHeaderViewSize first, because a zero headerHeight turns zoom off, and setupHeaderView to
 * add the container as a row. Load-more is fired from scroll changes and guarded by loadingMore
 * until setLoadFinish is called.
 */
package com.galsario.galsario.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * 顶部带背景图的列表：在顶部下拉时头部变高、背景图放大，松手回弹，拉够距离时回调刷新；
 * 滚到最后一项时回调加载更多
 */
public class PullToZoomListView extends ListView {

    /**
     * 头部最多拉长到原高度的倍数
     */
    private static final float MAX_ZOOM = 1.5f;

    private FrameLayout headerContainer;
    private ImageView headerView;
    private int headerHeight;
    /**
     * Y of the previous touch event, so each move applies only the distance since then.
     */
    private float lastY;

    private PullToZoomListViewListener listener;
    /**
     * 已回调 onLoadMore、等待 setLoadFinish
     */
    private boolean loadingMore;
    /**
     * Set through setLoadFinish when there is nothing more to load.
     */
    private boolean loadFinish;

    public PullToZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerContainer = new FrameLayout(context);
        headerView = new ImageView(context);
        // The image fills the container, so stretching the container grows the image with it.
        headerContainer.addView(headerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ImageView getHeaderView() {
        return headerView;
    }

    public ViewGroup getHeaderContainer() {
        return headerContainer;
    }

    public void setHeaderViewSize(int width, int height) {
        headerHeight = height;
        // Uses AbsListView.LayoutParams because the container is a list row. The touch code later
        // changes this height in place.
        headerContainer.setLayoutParams(new AbsListView.LayoutParams(width, height));
    }

    /**
     * 把头部放到列表第一项
     */
    public void setupHeaderView() {
        addHeaderView(headerContainer);
    }

    public void setPullToZoomListViewListener(PullToZoomListViewListener listener) {
        this.listener = listener;
    }

    /**
     * 一次加载更多结束；loadFinish 为 true 时不再回调 onLoadMore，直到再传入 false
     */
    public void setLoadFinish(boolean loadFinish) {
        this.loadFinish = loadFinish;
        // Clears the guard in both cases, so the next time the last row is reached onLoadMore can
        // fire again, unless loadFinish is true.
        loadingMore = false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // 列表每次滚动都会走到这里，最后一项可见时加载更多
        if (listener != null && !loadingMore && !loadFinish && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1) {
            // The flag is set before the callback, so a scroll change during onLoadMore cannot
            // call it a second time.
            loadingMore = true;
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        // Zoom is skipped until the header has layout params and a positive base height; until
        // then events go straight to the list.
        if (lp != null && headerHeight > 0) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dy = ev.getY() - lastY;
                    lastY = ev.getY();
                    // At the top means the header row is first and is not scrolled partly off
                    // screen.
                    boolean atTop = getFirstVisiblePosition() == 0 && headerContainer.getTop() >= 0;
                    // Pulling down, or pushing back up while still stretched, resizes the header
                    // instead of scrolling.
                    if (atTop && (dy > 0 || lp.height > headerHeight)) {
                        // Applies half the finger distance, clamped between the base height and
                        // 1.5 times it. For example, base 400, height 400 and dy 60 give 430, with
                        // a cap of 600.
                        lp.height = (int) Math.max(headerHeight, Math.min(headerHeight * MAX_ZOOM, lp.height + dy / 2));
                        headerContainer.setLayoutParams(lp);
                        // 下拉放大时取消列表本身的按下状态，避免松手后触发点击或长按
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                        // The move is consumed here, so the list does not also scroll.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Only a stretched header reacts to release; the event still passes to the
                    // list afterwards.
                    if (lp.height > headerHeight) {
                        // 拉长超过五分之一时刷新
                        if (listener != null && lp.height - headerHeight >= headerHeight / 5) {
                            // For example, a base of 400 needs at least 80 px of stretch, which is
                            // a height of 480.
                            listener.onRefresh();
                        }
                        // Springs back whether or not the refresh fired.
                        springBack(lp);
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void springBack(final ViewGroup.LayoutParams lp) {
        // Animates from the current height down to the base over 200 ms, writing each frame into
        // the same params object.
        ValueAnimator animator = ValueAnimator.ofInt(lp.height, headerHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.height = (Integer) animation.getAnimatedValue();
                headerContainer.setLayoutParams(lp);
            }
        });
        animator.start();
    }

    public interface PullToZoomListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
