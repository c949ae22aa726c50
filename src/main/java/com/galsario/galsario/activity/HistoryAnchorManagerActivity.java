/*
 * Lists the current user's past trade records in a RecyclerView with pull-to-refresh, load-more
 * paging of 10 per request and a multi-state status view. Refresh, from a pull or the first load,
 * and load-more both go through loadPage. loadPage hands page params with the user id to
 * PublishTimeHistoryPresenter, which answers through the AnchorManagerView callbacks. loadType
 * records which kind of request is pending so the callbacks know whether to replace or append, and
 * isLoading, set on start and cleared on completion, drops overlapping requests. anchorItems
 * mirrors the adapter's rows so a tapped position maps to a record's tt_id for the detail screen.
 */
package com.galsario.galsario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import com.galsario.galsario.R;
import com.galsario.galsario.adapter.HistoryAnchorTimeAdapter;
import com.galsario.galsario.adapter.BaseRecyclerViewAdapter;
import com.galsario.galsario.model.TradeListResponse;
import com.galsario.galsario.model.TradeRecord;
import com.galsario.galsario.presenter.PublishTimeHistoryPresenter;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.LoadMoreAdapter;
import com.galsario.galsario.view.multistatus.MultipleStatusView;
import com.galsario.galsario.view.pulltorefresh.PtrCommonFrameLayout;
import com.galsario.galsario.view2.AnchorManagerView;

import java.util.ArrayList;
import java.util.List;

public class HistoryAnchorManagerActivity extends BaseActivity implements AnchorManagerView {
    private MultipleStatusView statusView;
    private PtrCommonFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private HistoryAnchorTimeAdapter listAdapter;
    private List<TradeRecord> anchorItems;
    private PublishTimeHistoryPresenter presenter;
    /**
     * Read by the callbacks to choose between replacing the list (0) and appending a page (2); it
     * is set just before each loadPage call.
     */
    private int loadType = 0;  //0刷新，2加载更多
    private boolean isLoading = false;
    /**
     * The page last requested, passed to updateData along with each loaded page.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_anchor_manager);
        initViews();
        reloadData();
        bindListeners();
    }

    private void initViews() {
        setupToolbar(getString(R.string.history_anchor_time), this, 0, "", View.GONE);
        anchorItems = new ArrayList<>();
        statusView = (MultipleStatusView) findViewCompat(R.id.multipleStatusView_history);
        refreshLayout = (PtrCommonFrameLayout) findViewCompat(R.id.content_view);
        recyclerView = (RecyclerView) findViewCompat(R.id.rv_history_anchor_manage);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView,0);
        setupPullRefresh(refreshLayout);
        // The adapter starts with its own empty list and receives rows through updateData, while
        // anchorItems is kept separately for click lookups.
        listAdapter = new HistoryAnchorTimeAdapter(recyclerView, new ArrayList<TradeRecord>());
        recyclerView.setAdapter(listAdapter);
        // Created before reloadData runs, since loadPage calls the presenter without a null check.
        if (presenter == null){
            presenter = new PublishTimeHistoryPresenter(this);
        }
    }

    @Override
    public void onFloatingClick() {
        if (recyclerView != null){
            // 回到列表顶部
            recyclerView.smoothScrollToPosition(0);
        }
    }

    private void reloadData() {
        loadType = 0;
        pageIndex = 1;
        loadPage(1); // 刚进来的时候需要显示加载进度的状态
    }

    @Override
    protected void onPullRefresh() {
        super.onPullRefresh();
        // Ignored while a request is pending; that request's onHistoryLoadComplete then ends the
        // pull indicator.
        if (!isLoading) {
            loadType = 0;
            pageIndex = 1;
            loadPage(1);
        }
    }

    private void bindListeners() {
        listAdapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long unusedId) {
                // Skips taps while nothing is loaded; the position indexes anchorItems, which
                // receives the same pages in the same order as the adapter.
                if (anchorItems != null && anchorItems.size() > 0){
                    Intent intent = new Intent(HistoryAnchorManagerActivity.this, AnchorItemManagerActivity.class);
                    intent.putExtra("publish_time_id",anchorItems.get(position).tt_id);
                    startActivityWithAnim(HistoryAnchorManagerActivity.this, intent);
                }
            }
        });
        listAdapter.addLoadMoreScrollListener(recyclerView, new BaseRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int currentPage) {
                if (!isLoading) {
                    loadType = 2;
                    loadPage(currentPage);
                }
            }
        });
    }

    private void loadPage(int page) {
        // While a request is in flight (set in onHistoryLoadStart, cleared in
        // onHistoryLoadComplete), further calls are dropped and pageIndex keeps its old value.
        if (!isLoading) {
            pageIndex = page;
            presenter.loadHistory(RequestParams.userHistoryPageParams(UserManager.getUserId(), pageIndex, 10));
        }
    }

    @Override
    public void onHistoryLoadStart() {
        isLoading = true;
        // The full-screen loading state appears only for a refresh while nothing is listed; later
        // refreshes keep the list visible under the pull indicator.
        if (loadType == 0 && anchorItems.size() <=0) {
            statusView.showLoading();
            refreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHistoryLoaded(TradeListResponse result) {
        statusView.showContent();
        refreshLayout.setVisibility(View.VISIBLE);
        // A null response or null data ends the list: a refresh clears it and a load-more shows
        // the no-more-data footer.
        if (result == null || result._data == null) {
            if (loadType == 0) { // 刷新
                anchorItems.clear();
                listAdapter.updateData(anchorItems, 1);
            } else if (loadType == 2) { // 加载更多
                ((LoadMoreAdapter) listAdapter.getLoadMoreHelper()).showNoMoreData();
            }
        } else {
            if (loadType == 0) { // 刷新
                anchorItems.clear();
            }
            anchorItems.addAll(result._data);
            // Only the new page goes to the adapter, with pageIndex telling it which page it is.
            listAdapter.updateData(result._data, pageIndex);
        }
    }

    @Override
    public void onHistoryEmpty() {
        statusView.showContent();
        refreshLayout.setVisibility(View.VISIBLE);
        if (loadType == 0) {
            anchorItems.clear();
            listAdapter.updateData(anchorItems, 1);
        } else if (loadType == 2) {
            ((LoadMoreAdapter) listAdapter.getLoadMoreHelper()).showNoMoreData();
        }
    }

    @Override
    public void onHistoryLoadFailed(String errorCode, String msg) {
        // A failure on a first, empty load replaces the list with an error or no-network screen;
        // otherwise the list stays and the message is toasted.
        if (loadType == 0 && anchorItems.size() <=0) {
            if (NetworkUtil.isNetworkAvailable(HistoryAnchorManagerActivity.this)) {
                statusView.showError();
                refreshLayout.setVisibility(View.GONE);
            } else {
                statusView.showNoNetwork();
                refreshLayout.setVisibility(View.GONE);
            }
        } else {
            statusView.showContent();
            refreshLayout.setVisibility(View.VISIBLE);
            ToastUtils.showShortToast(msg);
        }
    }

    @Override
    public void onHistoryLoadComplete() {
        // Clearing isLoading reopens loadPage; refreshComplete stops the pull indicator after both
        // refresh and load-more.
        isLoading = false;
        refreshLayout.refreshComplete();
    }
}
