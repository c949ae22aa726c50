/*
 * Lists one user's discussion topics in a paged RecyclerView and serves as the TaTopicView of a
 * TaTopicPresenter. The user id comes from an intent extra, and the title switches to "我的话题" when
 * it matches the logged-in user. The first load, pull-to-refresh and the refresh broadcast start
 * again at page 1 in replace mode, while scrolling to the end loads the adapter's next page in
 * append mode. showLoading and hideLoading set and clear the loading guard. showTopics, showEmpty
 * and showError use loadMode to decide whether to replace the list, mark that no more data exists,
 * or show a full-page error.
 */
package com.galsario.galsario.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galsario.galsario.R;
import com.galsario.galsario.adapter.BaseRecyclerViewAdapter;
import com.galsario.galsario.adapter.SearchTopicAdapter;
import com.galsario.galsario.receiver.ProfileRefreshReceiver;
import com.galsario.galsario.model.DiscussItem;
import com.galsario.galsario.model.DiscussListResponse;
import com.galsario.galsario.presenter.TaTopicPresenter;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.LoadMoreAdapter;
import com.galsario.galsario.view.multistatus.MultipleStatusView;
import com.galsario.galsario.view.pulltorefresh.PtrCommonFrameLayout;
import com.galsario.galsario.view2.TaTopicView;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题页面
 */

public class PersonalTopicActivity extends BaseActivity implements TaTopicView {

    private SearchTopicAdapter adapter;
    private RecyclerView recyclerView;
    private PtrCommonFrameLayout refreshLayout;
    private int loadMode = 0; // 刷新数据的方式 = {0, 2} 分别对应{刷新, 加载}
    /**
     * Mirrors the rows given to the adapter so the click handler can find each item's title and id
     * by position, and showError can tell whether anything is on screen.
     */
    private List<DiscussItem> topics;
    /**
     * Set by showLoading and cleared by hideLoading; while true, loadTopics
     * drops every request.
     */
    private boolean loading = false;
    /**
     * The page most recently requested; showTopics passes it to adapter.updateData together with
     * the new items.
     */
    private int pageNumber = 1;
    private String title;
    private int userId = 0;

    private TaTopicPresenter presenter;
    private ProfileRefreshReceiver topicReceiver;
    private MultipleStatusView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_topic);
        initViews();
        initListeners();
        reloadTopics();
    }

    private void initViews() {
        // Falls back to 0 when the extra is missing.
        userId = getIntent().getIntExtra(AppConstants.TOPIC_PERSONAL_ID_KEY, 0);
        topics = new ArrayList<>();
        statusView = (MultipleStatusView) findViewCompat(R.id.multipleStatusView);
        refreshLayout = (PtrCommonFrameLayout) findViewCompat(R.id.content_view);
        recyclerView = (RecyclerView) findViewCompat(R.id.rv_personal_topic);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // Adds over-scroll bounce to the list through the over-scroll library's helper.
        me.everything.android.ui.overscroll.OverScrollDecoratorHelper.setUpOverScroll(recyclerView, 0);

        // The adapter starts empty and is filled only from showTopics or showEmpty, alongside
        // topics.
        adapter = new SearchTopicAdapter(recyclerView, new ArrayList<DiscussItem>());
        recyclerView.setAdapter(adapter);

        setupPullRefresh(refreshLayout);

        if (userId == UserManager.getUserId()) {
            title = "我的话题";
        } else {
            title = "Ta的话题";
        }
        setupToolbar(title, this, 0, "", View.GONE);

        // Created once and kept until onDestroy detaches it.
        if (presenter == null) {
            presenter = new TaTopicPresenter(this);
        }

        // Paired with unregisterReceiver in onDestroy; a "topic_community_refresh" broadcast
        // reloads from page 1 unless a load is in flight.
        registerRefreshReceiver();
    }

    private void initListeners() {
        adapter.addLoadMoreScrollListener(recyclerView, new BaseRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                // loadMode changes only when no load is running, so a refresh in flight keeps its
                // replace mode when its response arrives.
                if (!loading) {
                    loadMode = 2;
                    loadTopics(page);
                }
            }
        });

        adapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long itemId) {
                // The last adapter position opens nothing. Every other position is looked up in
                // topics by the same index, so topics must stay in step with the adapter's rows.
                if (position != adapter.getItemCount() - 1) {
                    Intent intent = new Intent(PersonalTopicActivity.this, TopicDetailActivity.class);
                    intent.putExtra("topic_detail_title", topics.get(position).d_title);
                    // d_id is held as text and passed as an int extra, so it must parse as a
                    // decimal integer.
                    intent.putExtra("topic_detail_id", Integer.parseInt(topics.get(position).d_id));
                    intent.putExtra("is_from_page", 1);
                    startActivityWithAnim(PersonalTopicActivity.this, intent);
                }
            }
        });
    }

    @Override
    public void onFloatingClick() {
        if (recyclerView != null) {
            // The floating button scrolls the list back to the first topic.
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    protected void onPullRefresh() {
        super.onPullRefresh();
        // Pull-to-refresh restarts at page 1 in replace mode unless a load is in flight.
        if (!loading) {
            pageNumber = 1;
            loadMode = 0;
            loadTopics(pageNumber);
        }
    }

    /**
     * 重新加载数据
     */
    private void reloadTopics() {
        if (!loading) {
            pageNumber = 1;
            loadMode = 0;
            loadTopics(pageNumber);
        }
    }

    /**
     * 注册数据刷新广播接受者
     */
    private void registerRefreshReceiver() {
        // Registration errors are only printed, and the screen still loads without broadcast
        // refreshes.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("topic_community_refresh");
            topicReceiver = new ProfileRefreshReceiver();
            registerReceiver(topicReceiver, filter);
            topicReceiver.setListener(new ProfileRefreshReceiver.Callback() {
                @Override
                public void onRefresh() {
                    try {
                        reloadTopics();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载数据
     *
     * @param page 页码
     */
    private void loadTopics(int page) {
        if (!loading) {
            pageNumber = page;
            // Requests 10 topics per page for userId.
            presenter.fetchTaTopics(RequestParams.userPageQueryParams(pageNumber, 10, userId));
        }
    }

    @Override
    public void showLoading() {
        loading = true;
    }

    @Override
    public void showTopics(DiscussListResponse data) {
        statusView.showContent();
        refreshLayout.setVisibility(View.VISIBLE);
        // In replace mode with 10 items, topics is cleared and refilled to 10, and the adapter
        // gets page 1. On append of page 2, topics grows to 20 while the adapter receives only the
        // new 10, tagged with page 2.
        if (data._data != null && data._data.size() > 0) {
            if (loadMode == 0) {
                topics.clear();
            }
            topics.addAll(data._data);
            adapter.updateData(data._data, pageNumber);
        } else {
            // A null or empty page clears the list when refreshing. When loading more, it tells
            // the load-more footer that nothing remains.
            if (loadMode == 0) {
                topics.clear();
                adapter.updateData(topics, 1);
            } else if (loadMode == 2) {
                ((LoadMoreAdapter) adapter.getLoadMoreHelper()).showNoMoreData();
            }
        }
    }

    @Override
    public void showEmpty() {
        // Handled like an empty page in showTopics, which restores the content view in case an
        // error state was showing.
        statusView.showContent();
        refreshLayout.setVisibility(View.VISIBLE);
        if (loadMode == 0) {
            topics.clear();
            adapter.updateData(topics, 1);
        } else if (loadMode == 2) {
            ((LoadMoreAdapter) adapter.getLoadMoreHelper()).showNoMoreData();
        }
    }

    @Override
    public void showError(String errorCode, String message) {
        // A full-page error appears only for a replace load with nothing on screen, and network
        // availability chooses between the error and no-network states. Otherwise the list stays
        // and only the message is toasted.
        if (loadMode == 0 && topics.size() <= 0) {
            if (NetworkUtil.isNetworkAvailable(this)) {
                statusView.showError();
                refreshLayout.setVisibility(View.GONE);
            } else {
                statusView.showNoNetwork();
                refreshLayout.setVisibility(View.GONE);
            }
        } else {
            statusView.showContent();
            refreshLayout.setVisibility(View.VISIBLE);
            ToastUtils.showShortToast(message);
        }
    }

    @Override
    public void hideLoading() {
        loading = false;
        // Also ends the pull-to-refresh animation, whichever way the load was started.
        refreshLayout.refreshComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }

        if (topicReceiver != null) {
            unregisterReceiver(topicReceiver);
        }
    }
}
