package com.galsario.galsario.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import com.galsario.galsario.R;
import com.galsario.galsario.activity.PartitionActivity;
import com.galsario.galsario.activity.PersonalPageActivity;
import com.galsario.galsario.adapter.AnchorPlayerAdapter;
import com.galsario.galsario.adapter.BaseRecyclerViewAdapter;
import com.galsario.galsario.callback3.OnPartitionPlayersScrollTopListener;
import com.galsario.galsario.model.RankListResponse;
import com.galsario.galsario.model.RankUser;
import com.galsario.galsario.presenter.PartitionPlayerPresenter;
import com.galsario.galsario.view2.PartitionView;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.AnalyticsUtils;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.PrefsHelper;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.view.GridSpacingItemDecoration;
import com.galsario.galsario.view.LoadMoreAdapter;
import com.galsario.galsario.view.multistatus.MultipleStatusView;
import com.galsario.galsario.view.pulltorefresh.PtrCommonFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class PartitionListFragment extends BaseFragment implements PartitionView {

    private static String POSITION_KEY = "position";
    private int position = 0;
    private int partitionId = 0;

    private PtrCommonFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private MultipleStatusView statusView;
    private AnchorPlayerAdapter adapter;
    private PartitionPlayerPresenter presenter;
    private List<RankUser> players;

    /**
     * 加载模式。0 - 下拉刷新或重新加载，
     * 2 - 加载更多load more
     */
    private int loadMode = 0;
    //刷新数据请求状态
    private boolean requesting = false;
    //页号
    private int pageIndex = 1;

    public static PartitionListFragment newInstance(int categoryId, int position) {
        Bundle args = new Bundle();
        args.putInt("partitionId", categoryId);
        args.putInt(POSITION_KEY, position);
        PartitionListFragment fragment = new PartitionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recyclerview_with_ptr;
    }

    @Override
    protected void initView() {
        players = new ArrayList<>();
        position = getArguments().getInt(POSITION_KEY);
        partitionId = getArguments().getInt("partitionId");

        statusView = (MultipleStatusView) findView(R.id.multipleStatusView);
        refreshLayout = (PtrCommonFrameLayout) findView(R.id.content_view);
        recyclerView = (RecyclerView) findView(R.id.recyclerview);

        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(
                AndroidUtils.dp2px(context, 8),
                AndroidUtils.dp2px(context, 8)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, 0);

        adapter = new AnchorPlayerAdapter(recyclerView, new ArrayList<RankUser>(), position);
        adapter.onAttachedToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        setupRefresh(refreshLayout);
    }

    @Override
    protected void bindListeners() {

        adapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long itemId) {
                //排除加载更多 footerview
                if (position != adapter.getItemCount() - 1) {
                    Intent intent = new Intent(context, PersonalPageActivity.class);
                    intent.putExtra("is_anchor_or_player", 0);
                    intent.putExtra("send_to_personal_user_id", players.get(position).u_id);
                    startActivityWithAnim(intent);
                }
            }
        });

        adapter.addLoadMoreScrollListener(recyclerView, new BaseRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                Logger.printInfo("" + page);
                if (!requesting) {
                    loadMode = 2;
                    loadPage(page);
                }
            }
        });

        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.printInfo("");
                loadMode = 0;
                pageIndex = 1;
                loadPage(1);
            }
        });

        if (context != null) {
            ((PartitionActivity) context).setSecondTabCallback(new OnPartitionPlayersScrollTopListener() {
                @Override
                public void onScrollTop() {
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
        Logger.printInfo("");
        if (!requesting) {
            pageIndex = 1;
            loadMode = 0;
            loadPage(pageIndex);
        }
    }

    @Override
    protected void onLazyLoad() {
        pageIndex = 1;
        loadMode = 0;
        if (presenter == null) {
            presenter = new PartitionPlayerPresenter(this);
        }
        //1：加载本地缓存数据
        presenter.loadLocalPlayers(partitionId);
        //2：请求数据
        loadPage(pageIndex);
    }

    private void loadPage(int page) {
        if (!requesting) {
            pageIndex = page;
            presenter.fetchPlayers(RequestParams.groupRecordParams(partitionId, 0, page));
        }
    }

    @Override
    public void onRequestStart() {
        Logger.printInfo("");
        requesting = true;
    }

    @Override
    public void onPartitionSuccess(RankListResponse data) {
        Logger.printInfo("");
        //下拉刷新 或者 重新加载
        if (loadMode == 0) {
            PrefsHelper.saveObject("partition_player_key" + partitionId, data);
        }
        if (data != null && data._data != null && data._data.size() > 0) {
            statusView.showContent();
            if (loadMode == 0) {
                players.clear();
            }
            players.addAll(data._data);
            adapter.updateData(data._data, pageIndex);
        } else {
            if (loadMode == 0) {
                if (players.size() <= 0) {
                    statusView.showEmpty();
                } else {
                    statusView.showContent();
                }
            } else {
                statusView.showContent();
                ((LoadMoreAdapter) adapter.getLoadMoreHelper()).showNoMoreData();
            }
        }
    }

    @Override
    public void onCacheLoaded(RankListResponse data) {
        if (data != null && data._data != null && data._data.size() > 0) {
            statusView.showContent();
            if (loadMode == 0) {
                players.clear();
            }
            players.addAll(data._data);
            adapter.updateData(data._data, pageIndex);
        }
    }

    @Override
    public void onPartitionEmpty() {
        if (loadMode == 0) {
            if (players.size() <= 0) {
                statusView.showEmpty();
            } else {
                statusView.showContent();
            }
        } else if (loadMode == 2) {
            statusView.showContent();
            ((LoadMoreAdapter) adapter.getLoadMoreHelper()).showNoMoreData();
        }
    }

    @Override
    public void onPartitionError(String code, String msg) {
        Logger.printInfo("player" + code + msg);
        if ("401".equals(code)) {
            statusView.showContent();
            LoadingDialogs.showKickOutDialog((Activity) context);
        } else {
            //下拉刷新或者重新加载
            if (loadMode == 0) {
                //如果有内容显示，则不显示异常页面
                if (players.size() <= 0) {
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        statusView.showError();
                    } else {
                        statusView.showNoNetwork();
                    }
                } else {
                    statusView.showContent();
                }
            } else {
                //加载更多
                statusView.showContent();
                ToastUtils.showShortToast(getString(R.string.no_network_desc));
                ((LoadMoreAdapter) adapter.getLoadMoreHelper()).showLoadFailed();
            }
        }
    }

    @Override
    public void onPartitionFinish() {
        refreshLayout.refreshComplete();
        requesting = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtils.onPageStart(AppConstants.PLAYER_FRAGMENT_NAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsUtils.onPageEnd(AppConstants.PLAYER_FRAGMENT_NAME);
    }
}
