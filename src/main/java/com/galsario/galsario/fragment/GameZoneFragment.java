package com.galsario.galsario.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import com.galsario.galsario.R;
import com.galsario.galsario.activity.PartitionActivity;
import com.galsario.galsario.adapter.BaseRecyclerViewAdapter;
import com.galsario.galsario.adapter.GameAdapter;
import com.galsario.galsario.model.GiftItem;
import com.galsario.galsario.model.GiftListResponse;
import com.galsario.galsario.presenter.PartitionPresenter;
import com.galsario.galsario.view2.GameListView;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.AnalyticsUtils;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.view.multistatus.MultipleStatusView;
import com.galsario.galsario.view.pulltorefresh.PtrCommonFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏专区 即分区
 */

public class GameZoneFragment extends BaseFragment implements GameListView {

    private PtrCommonFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private MultipleStatusView statusView;
    private GameAdapter adapter;
    private List<GiftItem> games;
    private PartitionPresenter presenter;

    private boolean requesting = false;

    public static GameZoneFragment newInstance() {
        Bundle args = new Bundle();
        GameZoneFragment fragment = new GameZoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recyclerview_with_ptr;
    }

    @Override
    protected void initView() {
        games = new ArrayList<>();
        statusView = (MultipleStatusView) findView(R.id.multipleStatusView);
        refreshLayout = (PtrCommonFrameLayout) findView(R.id.content_view);
        recyclerView = (RecyclerView) findView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, 0);

        adapter = new GameAdapter(recyclerView, games);
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreEnabled(false);
        adapter.getLoadMoreHelper()
               .getFooterView().getLayoutParams().height = AndroidUtils.dp2px(context, 6);

        setupRefresh(refreshLayout);
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        Logger.printInfo("");
        fetchGameList();
    }

    @Override
    protected void onLazyLoad() {
        if (presenter == null) {
            presenter = new PartitionPresenter(this);
        }
        //1：加载本地缓存数据
        presenter.loadLocalPartitions();
        //2：请求远程数据
        fetchGameList();
    }

    private void fetchGameList() {
        if (!requesting) {
            presenter.fetchPartitions(null);
        }
    }

    @Override
    protected void bindListeners() {
        adapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long itemId) {
                //排除加载更多 footerview
                if (position != (adapter.getItemCount() - 1)) {
                    //正在开放并显示，查看
                    if (games.get(position).g_flag == 1) {
                        Intent intent = new Intent(context, PartitionActivity.class);
                        intent.putExtra("partitionId", games.get(position).g_id);
                        startActivityWithAnim(intent);
                    } else if (games.get(position).g_flag == 0) {
                        //敬请期待
                        ToastUtils.showShortToast(context.getResources().getString(R.string.wait));
                    }
                }
            }
        });

        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.printInfo("");
                onLazyLoad();
            }
        });
    }

    @Override
    public void onPartitionStart() {
        Logger.printInfo("游戏区请求开始");
        requesting = true;
        if (games.size() <= 0) {
            statusView.showLoading();
        }
    }

    @Override
    public void onPartitionSuccess(GiftListResponse data) {
        if (data != null && data._data != null && data._data.size() > 0) {
            statusView.showContent();
            games.clear();
            games.addAll(data._data);
            adapter.notifyDataSetChanged();
        } else {
            if (games.size() <= 0) {
                statusView.showEmpty();
            }
        }
    }

    @Override
    public void onPartitionEmpty() {
        if (games.size() <= 0) {
            statusView.showEmpty();
        }
    }

    @Override
    public void onPartitionFailure(String errCode, String errMsg) {
        if ("401".equals(errCode)) {
            LoadingDialogs.showKickOutDialog((Activity) context);
        } else {
            if (games.size() <= 0) {
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    statusView.showNoNetwork();
                } else {
                    Logger.printInfo(errCode + errMsg);
                    statusView.showError();
                }
            }
        }
    }

    @Override
    public void onPartitionFinish() {
        Logger.printInfo("");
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
        AnalyticsUtils.onPageStart(AppConstants.PARTITION_FRAGMENT_NAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsUtils.onPageEnd(AppConstants.PARTITION_FRAGMENT_NAME);
    }
}
