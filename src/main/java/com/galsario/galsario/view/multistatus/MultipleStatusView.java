/*
 * Switches one RelativeLayout among content, loading, empty, error and no-network states. Each
 * show method records the status in mViewStatus, inflates that state's layout the first time it is
 * needed and inserts it at child index 0 at match-parent size. It then calls updateVisibility,
 * which shows the matching inflated view and sets every other inflated state view to GONE. Layout
 * ids come from XML attributes with bundled defaults, and onFinishInflate starts the view in the
 * content state. Children declared directly in XML are not tracked, so updateVisibility leaves
 * their visibility alone.
 */
package com.galsario.galsario.view.multistatus;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galsario.galsario.R;
import com.galsario.galsario.util.Logger;

public class MultipleStatusView extends RelativeLayout {
    /**
     * Status codes stored in mViewStatus and compared by updateVisibility.
     */
    public static final int STATUS_CONTENT = 0x00;
    public static final int STATUS_LOADING = 0x01;
    public static final int STATUS_EMPTY = 0x02;
    public static final int STATUS_ERROR = 0x03;
    public static final int STATUS_NO_NETWORK = 0x04;

    /**
     * Marks that no content layout attribute was given, so showContent inflates nothing.
     */
    private static final int NO_RESOURCE_ID = -1;

    /**
     * Read and written by the AnchorStatusView subclass, together with mLayoutParams, mEmptyView,
     * mInflater and mViewStatus, when it rebuilds the empty view.
     */
    public int mEmptyLayoutId;
    public final ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Attached to a retry view only when that view is first inflated. It must be set before the
     * first showEmpty, showError or showNoNetwork to take effect in that state.
     */
    private OnClickListener mRetryListener;
    public View mEmptyView;
    private View mErrorView;
    public LayoutInflater mInflater;
    private View mContentView;
    private View mLoadingView;
    public int mViewStatus;
    private View mErrorRetryView;
    private View mEmptyRetryView;
    private View mNoNetworkView;
    private View mNoNetworkRetryView;
    private int mErrorLayoutId;
    private int mLoadingLayoutId;
    private int mNoNetworkLayoutId;
    private int mContentLayoutId;
    /**
     * Set to null by updateVisibility when it stops a running animation, so showLoading then looks
     * the drawable up again.
     */
    private AnimationDrawable mLoadingAnimation;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by position in the styleable array: 0 loading, 1 error, 2 empty, 3
        // no network and 4 content. Each falls back to a bundled layout, except content, which
        // falls back to NO_RESOURCE_ID. The array is recycled once all five are read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MultipleStatusView, defStyleAttr, 0);
        mEmptyLayoutId = array.getResourceId(2
                , R.layout.status_view_empty);
        mErrorLayoutId = array.getResourceId(1
                , R.layout.status_view_error);
        mLoadingLayoutId = array.getResourceId(0
                , R.layout.status_view_loading);
        mNoNetworkLayoutId = array.getResourceId(3
                , R.layout.status_view_no_network);
        mContentLayoutId = array.getResourceId(4
                , NO_RESOURCE_ID);
        array.recycle();
        mInflater = LayoutInflater.from(context);
    }

    /**
     * mInflater is assigned in the constructor and here, and every show method needs it to inflate.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mInflater = LayoutInflater.from(getContext());
        // Runs once XML children are attached, so the view starts as STATUS_CONTENT and any
        // inflated content layout goes to index 0, drawn beneath those children.
        showContent();
    }

    public int getViewStatus() {
        return mViewStatus;
    }

    public void setOnRetryClickListener(OnClickListener listener) {//重试，点击事件
        mRetryListener = listener;
    }

    /**
     * Not final, unlike the other show methods, so a subclass can replace how the empty view is
     * built.
     */
    public void showEmpty() {
        mViewStatus = STATUS_EMPTY;
        if (mEmptyView == null) {
            mEmptyView = mInflater.inflate(mEmptyLayoutId, null);
            //重试
            mEmptyRetryView = mEmptyView.findViewById(R.id.empty_retry_view);
            if (mRetryListener != null && mEmptyRetryView != null) {
                mEmptyRetryView.setOnClickListener(mRetryListener);
            }
            addView(mEmptyView, 0, mLayoutParams);
        }
        updateVisibility(mViewStatus);
    }

    public final void showError() {//显示错误
        mViewStatus = STATUS_ERROR;
        if (mErrorView == null) {
            mErrorView = mInflater.inflate(mErrorLayoutId, null);
            //重试
            mErrorRetryView = mErrorView.findViewById(R.id.error_retry_view);
            if (mRetryListener != null && mErrorRetryView != null) {
                Logger.printInfo("点击错误视图");
                mErrorRetryView.setOnClickListener(mRetryListener);
            }
            addView(mErrorView, 0, mLayoutParams);
        }
        updateVisibility(mViewStatus);
    }

    public final void showLoading() {//加载中
        mViewStatus = STATUS_LOADING;
        if (mLoadingView == null) {
            mLoadingView = mInflater.inflate(mLoadingLayoutId, null);
            ImageView imageView = (ImageView) mLoadingView.findViewById(R.id.loading);
            // The R.id.loading image must hold an AnimationDrawable, or this cast fails.
            mLoadingAnimation = (AnimationDrawable) imageView.getDrawable();
            // The animation is started at first inflation and restarted on later loads.
            if (!mLoadingAnimation.isRunning()) {
                Logger.printInfo("加载中视图");
                mLoadingAnimation.start();
            }
            addView(mLoadingView, 0, mLayoutParams);
        } else {
            // Reached on later loads after updateVisibility has cleared mLoadingAnimation.
            if (mLoadingAnimation == null) {
                mLoadingAnimation = (AnimationDrawable) ((ImageView) mLoadingView.findViewById(R.id.loading)).getDrawable();
            }
            if (!mLoadingAnimation.isRunning()) {
                mLoadingAnimation.start();
            }
        }
        updateVisibility(mViewStatus);
    }

    public final void showNoNetwork() {//没有网络
        mViewStatus = STATUS_NO_NETWORK;
        if (mNoNetworkView == null) {
            mNoNetworkView = mInflater.inflate(mNoNetworkLayoutId, null);
            //重试
            mNoNetworkRetryView = mNoNetworkView.findViewById(R.id.no_network_retry_view);
            if (mRetryListener != null && mNoNetworkRetryView != null) {
                mNoNetworkRetryView.setOnClickListener(mRetryListener);
            }
            addView(mNoNetworkView, 0, mLayoutParams);
        }
        updateVisibility(mViewStatus);
    }

    public final void showContent() {//显示内容布局
        mViewStatus = STATUS_CONTENT;
        // Without a content layout id this only hides the other states.
        if (mContentView == null && mContentLayoutId != NO_RESOURCE_ID) {
            mContentView = mInflater.inflate(mContentLayoutId, null);
            addView(mContentView, 0, mLayoutParams);
        }
        updateVisibility(mViewStatus);
    }

    /**
     * A view that is still null has never been shown and is skipped. Hiding the loading view stops
     * a running animation and drops the reference, while a stopped one is kept.
     */
    public void updateVisibility(int status) {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(status == STATUS_LOADING ? VISIBLE : GONE);
            if (mLoadingView.getVisibility() == View.GONE) {
                if (mLoadingAnimation != null) {
                    if (mLoadingAnimation.isRunning()) {
                        mLoadingAnimation.stop();
                        mLoadingAnimation = null;
                    }
                }
            }
        }
        if (mEmptyView != null) {
            mEmptyView.setVisibility(status == STATUS_EMPTY ? VISIBLE : GONE);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(status == STATUS_ERROR ? VISIBLE : GONE);
        }
        if (mNoNetworkView != null) {
            mNoNetworkView.setVisibility(status == STATUS_NO_NETWORK ? VISIBLE : GONE);
        }
        if (mContentView != null) {
            mContentView.setVisibility(status == STATUS_CONTENT ? VISIBLE : GONE);
        }
    }

    /**
     * These getters return null for a state that has never been shown.
     */
    public View getmLoadingView() {
        return mLoadingView;
    }

    public View getmEmptyView() {
        return mEmptyView;
    }

    public View getmNoNetworkView() {
        return mNoNetworkView;
    }

    public View getmErrorView() {
        return mErrorView;
    }

    public View getmContentView() {
        return mContentView;
    }
}
