/*
 * Pull-to-refresh header with one image that grows with the pull and plays a frame animation while
 * refreshing. The frame drives it through PtrUIHandler: onUIPositionChange scales the image,
 * onUIRefreshBegin loads and starts R.drawable.refresh_anim, and onUIRefreshComplete stops it and
 * puts back a still image. Reset and prepare do nothing.
 */
package com.galsario.galsario.view.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galsario.galsario.R;
import com.galsario.galsario.util.Logger;

public class PtrLoadingHeaderView extends FrameLayout implements PtrUIHandler {
    private ImageView mRefreshImage;
    private AnimationDrawable mAnimation;

    public PtrLoadingHeaderView(Context context) {
        super(context);
        initView();
    }

    public PtrLoadingHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PtrLoadingHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.ptr_common_header, null);
        mRefreshImage = (ImageView) view.findViewById(R.id.iv_refresh);
        addView(view);
    }

    @Override
    public void onUIReset(PtrFrame frame) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrame frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrame frame) {
        // The resource is set on every refresh begin because onUIRefreshComplete swaps in a still
        // image. The drawable is kept in mAnimation so completion can stop it.
        mRefreshImage.setImageResource(R.drawable.refresh_anim);
        mAnimation = (AnimationDrawable) mRefreshImage.getDrawable();
        if (!mAnimation.isRunning()) {
            Logger.logVerbose("ceshi:", "动画开始");
            mAnimation.start();
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrame frame) {
        if (mAnimation != null && mAnimation.isRunning()) {
            Logger.logVerbose("ceshi:", "动画完毕");
            mAnimation.stop();
            mAnimation = null;
        }
        // Restores the still image even when no animation ran.
        mRefreshImage.setImageResource(R.mipmap.loading_refresh_01);
    }

    @Override
    public void onUIPositionChange(PtrFrame frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        Logger.logVerbose("ceshi:", "下拉刷新：isUnderTouch=" + isUnderTouch + ";currentPercent=" + ptrIndicator.getCurrentPercent()
                + ";currentPosY=" + ptrIndicator.getCurrentPosY() + ";overDragPercent=" + ptrIndicator.getOverDragPercent());
        // Only status 2 is handled. Below a current percent of 1, the image is scaled by that
        // percent around its bottom centre; for example, 0.5 gives half size resting on the bottom
        // edge. At 1 or more, the last scale stays.
        switch (status) {
            case 2://下拉刷新
                if (ptrIndicator.getCurrentPercent() < 1) {
                    mRefreshImage.setPivotX(mRefreshImage.getWidth() / 2);//设置图片缩放中心点
                    mRefreshImage.setPivotY(mRefreshImage.getHeight());
                    mRefreshImage.setScaleX(ptrIndicator.getCurrentPercent());
                    mRefreshImage.setScaleY(ptrIndicator.getCurrentPercent());
                }
                break;
        }

    }
}
