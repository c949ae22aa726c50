/*
 * Builds a horizontal row of title views plus an overlaid indicator from an IndicatorAdapter.
 * After each layout it records every title's bounds into a list shared with the indicator. Page
 * events go to the NavigatorHelper, which drives title colour changes through the percent
 * callbacks here, and onPageScrolled also moves the indicator. setAdapter must run before any page
 * event.
 */
package com.galsario.galsario.view.magicindicator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行标题加一个指示器，标题和指示器由 IndicatorAdapter 提供
 */
public class CommonNavigator extends FrameLayout implements NavigatorHelper.NavigatorHelperListener {
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private NavigatorHelper navigatorHelper = new NavigatorHelper();
    /**
     * The same list object is cleared and refilled on each layout, and the indicator keeps a
     * reference to it, so it always reads the latest bounds.
     */
    private List<PositionData> positionDataList = new ArrayList<>();

    public CommonNavigator(Context context) {
        super(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(titleContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        navigatorHelper.setNavigatorListener(this);
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    public void setAdapter(IndicatorAdapter adapter) {
        // The helper learns the count before any title exists. Titles go into the container in
        // adapter order, so child index equals page index.
        int count = adapter.getCount();
        navigatorHelper.setItemCount(count);
        for (int i = 0; i < count; i++) {
            View titleView = (View) adapter.getTitleView(getContext(), i);
            titleContainer.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.getIndicator(getContext());
        // Added after the title row, so the indicator draws over the titles and covers the whole
        // navigator.
        addView((View) indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 标题布局好后把位置交给指示器；没有在切换时，把标题和指示器摆到当前页
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds are taken from the title children, so they are relative to the title container.
        positionDataList.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View titleView = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = titleView.getLeft();
            data.mTop = titleView.getTop();
            data.mRight = titleView.getRight();
            data.mBottom = titleView.getBottom();
            positionDataList.add(data);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positionDataList);
            // The current page is replayed with zero offset only when idle, so a layout pass
            // during a scroll does not snap the indicator back.
            if (navigatorHelper.getScrollState() == ScrollState.SCROLL_STATE_IDLE) {
                onPageScrolled(navigatorHelper.getCurrentIndex(), 0, 0);
            }
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The helper is updated first, then the indicator. With no adapter set the indicator is
        // null and this call fails.
        navigatorHelper.onPageScrolled(position, positionOffset, positionOffsetPixels);
        indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void onPageSelected(int position) {
        navigatorHelper.setCurrentIndex(position);
    }

    public void onPageScrollStateChanged(int state) {
        navigatorHelper.setScrollState(state);
    }

    // NavigatorHelper 把离开当前页的进度报作 select 百分比、进入当前页的进度报作 deselect 百分比；
    // 切到两端时 index 可能越界，此时没有标题

    @Override
    public void onSelectedPercent(int index, int totalCount, float selectPercent, boolean isLeaveToRight) {
        // getChildAt gives null for an out-of-range index, which fails the instanceof test.
        View titleView = titleContainer.getChildAt(index);
        if (titleView instanceof IPagerTitleView) {
            ((IPagerTitleView) titleView).onLeave(selectPercent);
        }
    }

    @Override
    public void onDeselectedPercent(int index, int totalCount, float deselectPercent, boolean isEnterFromLeft) {
        View titleView = titleContainer.getChildAt(index);
        if (titleView instanceof IPagerTitleView) {
            ((IPagerTitleView) titleView).onEnter(deselectPercent);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }
}
