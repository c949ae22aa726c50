/*
 * Shows one partition's users in a two-column grid, with pull-to-refresh, load-more paging and a
 * cached first page. onLazyLoad creates the presenter, asks it for this partition's cached list
 * and then requests page 1. Refresh, retry and load more all go through loadPage, which sends
 * nothing while isLoading is set. The PartitionView callbacks fill items and the adapter, choosing
 * between content, empty, error or no-network states from loadType and whether items already holds
 * rows. Each refresh result is saved with PrefsHelper under a key built from partitionId.
 */
package com.galsario.galsario.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.galsario.galsario.R;
import com.galsario.galsario.activity.PartitionActivity;
import com.galsario.galsario.activity.PersonalPageActivity;
import com.galsario.galsario.adapter.AnchorPlayerAdapter;
import com.galsario.galsario.adapter.BaseRecyclerViewAdapter;
import com.galsario.galsario.callback3.OnClickListener;
import com.galsario.galsario.model.RankListResponse;
import com.galsario.galsario.model.RankUser;
import com.galsario.galsario.presenter.PartitionAnchorPresenter;
import com.galsario.galsario.view2.PartitionView;
import com.galsario.galsario.util.AnalyticsUtils;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.PrefsHelper;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.view.GridSpacingItemDecoration;
import com.galsario.galsario.view.LoadMoreAdapter;
import com.galsario.galsario.view.anim.AnimationAdapter;
import com.galsario.galsario.view.anim.AnimationAdapterWrapper;
import com.galsario.galsario.view.multistatus.MultipleStatusView;
import com.galsario.galsario.view.pulltorefresh.PtrCommonFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 分区fragment
 */
public class PartitionFragment extends BaseFragment implements PartitionView {

    /**
     * Argument key for the tab position; the partition id uses the literal "partitionId" key
     * instead.
     */
    private static String positionKey = "position";
    private int position = 0;
    private RecyclerView recyclerView;
    private AnchorPlayerAdapter adapter;
    private PtrCommonFrameLayout refreshLayout;
    /**
     * Receives every row given to the adapter, so a click position can be mapped back to a
     * RankUser.
     */
    private List<RankUser> items;
    private PartitionAnchorPresenter presenter;
    private MultipleStatusView statusView;
    private int partitionId = 0;
    private int loadType = 0;// 0：刷新   2：加载更多
    /**
     * True from onRequestStart until onPartitionFinish.
     */
    private boolean isLoading = false;
    /**
     * Page of the last request sent; it is passed to adapter.updateData with each result.
     */
    private int page = 1;

    /**
     * Both values are read back from the arguments in initView.
     */
    public static PartitionFragment newInstance(int partitionId, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("partitionId", partitionId);
        bundle.putInt(positionKey, position);
        PartitionFragment fragment = new PartitionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recyclerview_with_ptr;
    }

    @Override
    protected void initView() {
        items = new ArrayList<>();
        position = getArguments().getInt(positionKey);
        partitionId = getArguments().getInt("partitionId");
        statusView = (MultipleStatusView)findView(R.id.multipleStatusView);
        refreshLayout = (PtrCommonFrameLayout)findView(R.id.content_view);
        recyclerView = (RecyclerView)findView(R.id.recyclerview);

        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(AndroidUtils.dp2px(context, 4.0F), AndroidUtils.dp2px(context, 8.0F)));

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        me.everything.android.ui.overscroll.OverScrollDecoratorHelper.setUpOverScroll(recyclerView, 0);

        //确保不管数据如何变化，条目的大小不会改变
        recyclerView.setHasFixedSize(true);

        // The adapter starts empty and gets rows only through updateData; position is passed to it
        // unchanged.
        adapter = new AnchorPlayerAdapter(recyclerView, new ArrayList<RankUser>(), position);
        adapter.onAttachedToRecyclerView(recyclerView);

        recyclerView.setAdapter(adapter);

        setupRefresh(refreshLayout);

    }

    /**
     * Replaces the RecyclerView's adapter with an animating wrapper around the same
     * AnchorPlayerAdapter, using a 1000 ms duration and an overshoot interpolator.
     */
    public void applyAnimationAdapter() {
        AnimationAdapter animator = new AnimationAdapter(adapter);
        animator.setDuration(1000);
        animator.setInterpolator(new OvershootInterpolator());
        animator.setFirstOnly(false);
        recyclerView.setAdapter(new AnimationAdapterWrapper(animator));
    }

    @Override
    protected void bindListeners() {
        adapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // The last adapter position opens nothing. Every other position indexes items
                // directly, which assumes adapter rows and items stay in the same order.
                if (position != adapter.getItemCount() - 1) {
                    Intent intent = new Intent(context, PersonalPageActivity.class);
                    intent.putExtra("is_anchor_or_player", 1);
                    intent.putExtra("send_to_personal_user_id", items.get(position).u_id);
                    startActivityWithAnim(intent);
                }
            }
        });
        adapter.addLoadMoreScrollListener(recyclerView, new BaseRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int currentPage) {
                Logger.printInfo("加载更多" + currentPage);
                // currentPage comes from the adapter's scroll listener and becomes this.page only
                // if the request is actually sent.
                if (isLoading) {
                    return;
                }
                // Set before the request so that onPartitionSuccess appends the page instead of
                // clearing the list.
                loadType = 2;
                loadPage(currentPage);
            }
        });

        statusView.setOnRetryClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Logger.printInfo("点击刷新重试");
                // Retry always starts over from page 1 in refresh mode.
                loadType = 0;
                loadPage(1);
            }
        });

        // The host must be PartitionActivity; the cast here is not checked.
        if (context != null) {
            ((PartitionActivity)context).setFirstTabCallback(new OnClickListener() {
                @Override
                public void onClick() {
                    if (recyclerView != null) {
                        recyclerView.smoothScrollToPosition(0);
                    }
                }
            });
        }

    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        Logger.printInfo("下拉刷新");
        if (isLoading) {
            return;
        }
        loadType = 0;
        page = 1;
        loadPage(page);
    }

    @Override
    protected void onLazyLoad() {
        page = 1;
        loadType = 0;

        // The presenter is created only here, and loadPage uses it without a null check, so this
        // must run before refresh, retry or load more can send anything.
        if (presenter == null) {
            presenter = new PartitionAnchorPresenter(this);
        }
        // The cached list is requested before the network page while loadType is still 0, so
        // onCacheLoaded replaces items instead of appending.
        presenter.loadCache(partitionId);

        loadPage(1);
    }

    /**
     * Ignored while a request is in flight. isLoading is true from onRequestStart to
     * onPartitionFinish. this.page only changes when a request is actually sent.
     */
    private void loadPage(int page) {
        if (!isLoading) {
            this.page = page;
            presenter.fetchAnchors(RequestParams.groupPageParams(partitionId, 0, page));
        }
    }

    @Override
    public void onRequestStart() {
        Logger.printInfo("请求开始");
        // Setting this makes loadPage ignore further calls until onPartitionFinish.
        isLoading = true;
    }

    @Override
    public void onPartitionSuccess(RankListResponse model) {
        Logger.printInfo("请求成功");
        if (loadType == 0) {
            // Only refresh results are saved, and before the empty check, so an empty or null
            // response is saved too.
            PrefsHelper.saveObject("partition_anchor_key" + partitionId, model);
        }
        if (model != null && model._data != null && model._data.size() > 0) {
            statusView.showContent();
            if (loadType == 0) {
                items.clear();
            }
            items.addAll(model._data);
            // items grows by the whole page, while the adapter receives the page together with its
            // number.
            adapter.updateData(model._data, page);
        } else {
            // An empty refresh keeps any rows already shown; an empty load-more page tells the
            // load-more footer there is no more data.
            if (loadType == 0) {
                if (items.size() <= 0) {
                    statusView.showEmpty();
                } else {
                    statusView.showContent();
                }
            } else {
                statusView.showContent();
                ((LoadMoreAdapter)adapter.getLoadMoreHelper()).showNoMoreData();
            }
        }
    }

    @Override
    public void onCacheLoaded(RankListResponse model) {
        if (model != null && model._data != null && model._data.size() > 0) {
            statusView.showContent();
            // A later non-empty refresh clears items again, so cached rows are replaced by fresh
            // ones rather than duplicated.
            if (loadType == 0) {
                items.clear();
            }
            items.addAll(model._data);
            adapter.updateData(model._data, page);
        }
    }

    @Override
    public void onPartitionEmpty() {
        // Only modes 0 and 2 are handled; they are the only values this class assigns to loadType.
        if (loadType == 0) {
            if (items.size() <= 0) {
                statusView.showEmpty();
            } else {
                statusView.showContent();
            }
        } else if (loadType == 2) {
            statusView.showContent();
            ((LoadMoreAdapter)adapter.getLoadMoreHelper()).showNoMoreData();
        }
    }

    @Override
    public void onPartitionError(String code, String msg) {
        Logger.printInfo(code + msg);
        // 401 shows the content view and then the kick-out dialog, whatever the mode.
        if ("401".equals(code)) {
            statusView.showContent();
            LoadingDialogs.showKickOutDialog((Activity)context);
        } else {
            if (loadType == 0) {
                if (items.size() <= 0) {
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        statusView.showNoNetwork();
                    } else {
                        statusView.showError();
                    }
                } else {
                    statusView.showContent();
                }
            } else {
                // A failed load more keeps the grid, toasts the no-network text for any error code
                // and marks the footer as failed.
                statusView.showContent();
                ToastUtils.showShortToast(getString(R.string.no_network_desc));
                ((LoadMoreAdapter)adapter.getLoadMoreHelper()).showLoadFailed();
            }
        }
    }

    @Override
    public void onPartitionFinish() {
        // Runs after every request, stopping the refresh animation and clearing isLoading.
        refreshLayout.refreshComplete();
        isLoading = false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        AnalyticsUtils.onPageStart(AppConstants.ANCHOR_FRAGMENT_NAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsUtils.onPageEnd(AppConstants.ANCHOR_FRAGMENT_NAME);
    }
}
