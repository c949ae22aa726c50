/*
 * Implements LoadMoreHelper with a footer row built in code: a small spinner beside a text view,
 * centered, with 10dp of padding above and below. Two flags control loading. shouldLoadMore sets
 * loading when the last row is reached, and onDataLoaded, finishLoadMore, showLoadFailed or
 * showNoMoreData clear it. noMoreData blocks further loads until onDataLoaded clears it. Every
 * state change goes through showState, which decides what the footer displays.
 */
package com.galsario.galsario.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载更多底部行：加载中显示进度和文字，没有更多、加载失败显示文字，平时为空行
 */
public class LoadMoreAdapter extends LoadMoreHelper {

    private LinearLayout footerView;
    private ProgressBar progressBar;
    private TextView textView;

    private boolean loading;
    private boolean noMoreData;

    public LoadMoreAdapter(Context context, RecyclerView recyclerView) {
        // Converts 10dp to pixels; for example, density 3.0 gives 30 px.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        footerView = new LinearLayout(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, padding, 0, padding);
        // 调用方会直接改 getLayoutParams().height，所以先给出布局参数
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerView.addView(progressBar);
        textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        footerView.addView(textView);
        // The footer starts as a blank padded row.
        showState(false, null);
    }

    private void showState(boolean showProgress, String text) {
        progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        // Only null hides the text view; an empty string would still show it.
        textView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        textView.setText(text);
    }

    @Override
    public View getFooterView() {
        return footerView;
    }

    @Override
    public void onDataLoaded(int count, int page) {
        loading = false;
        noMoreData = false;
        // The next request is for the page after the one just received; for example, page 2
        // arriving sets nextPage to 3.
        nextPage = page + 1;
        showState(false, null);
    }

    @Override
    public void finishLoadMore() {
        loading = false;
        showState(false, null);
    }

    @Override
    public boolean shouldLoadMore(int lastVisibleItem, int itemCount) {
        // Only the last row, index itemCount - 1, triggers a load; with 20 items, lastVisibleItem
        // must be 19. The loading flag makes repeated scroll callbacks return true only once.
        if (loading || noMoreData || lastVisibleItem < itemCount - 1) {
            return false;
        }
        loading = true;
        showState(true, "正在加载...");
        return true;
    }

    /**
     * 没有更多数据，滚到底不再加载，直到再有一页数据到达
     */
    public void showNoMoreData() {
        loading = false;
        noMoreData = true;
        showState(false, "没有更多了");
    }

    /**
     * 加载失败，再滚到底时重新加载
     */
    public void showLoadFailed() {
        loading = false;
        // Leaves noMoreData and nextPage as they were, so the retry asks for the same page.
        showState(false, "加载失败");
    }
}
