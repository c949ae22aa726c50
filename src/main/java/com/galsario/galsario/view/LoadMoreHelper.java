/*
 * Defines the load-more footer contract: the footer view, the page counter, and the calls that
 * move the footer between idle and loading. Callers check loadMoreEnabled before asking
 * shouldLoadMore.
 */
package com.galsario.galsario.view;

import android.view.View;

/**
 * 列表最后一行“加载更多”的状态，BaseRecyclerViewAdapter 持有它并把 getFooterView 放在最后一行
 */
public abstract class LoadMoreHelper {

    /**
     * 为 false 时滚到底不再加载更多
     */
    public boolean loadMoreEnabled = true;

    /**
     * 下一次加载更多要请求的页码
     */
    public int nextPage = 1;

    public abstract View getFooterView();

    /**
     * 一页数据已到：count 为这一页的条数，page 为它的页码
     */
    public abstract void onDataLoaded(int count, int page);

    /**
     * 结束加载中状态
     */
    public abstract void finishLoadMore();

    /**
     * 最后一行已可见、不在加载中且还有更多时返回 true，并进入加载中状态
     */
    public abstract boolean shouldLoadMore(int lastVisibleItem, int itemCount);
}
