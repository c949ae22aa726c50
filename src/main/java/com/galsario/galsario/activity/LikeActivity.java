/*
 * Shows the people who liked a topic or post, ten per page. The id and page type come from the
 * intent. The presenter fetches a page and reports back through the LikeRecordView callbacks, and
 * its start and finish callbacks set a flag that keeps a second request from starting while one is
 * running. The adapter's scroll listener asks for the next page, and currentPage decides whether
 * the results replace the list or extend it.
 */
package com.galsario.galsario.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galsario.galsario.R;
import com.galsario.galsario.adapter.BaseRecyclerViewAdapter;
import com.galsario.galsario.adapter.LikeListAdapter;
import com.galsario.galsario.model.UserBrief;
import com.galsario.galsario.model.UserBriefListResponse;
import com.galsario.galsario.presenter.LikeRecordPresenter;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.view2.LikeRecordView;

import java.util.ArrayList;

/**
 * 点赞列表：赞过这个话题或动态的人
 */
public class LikeActivity extends BaseActivity implements LikeRecordView {

    private RecyclerView recyclerView;

    private LikeListAdapter likeAdapter;

    private LikeRecordPresenter presenter;

    /**
     * 话题或动态的id
     */
    private int dynamicId;

    /**
     * Pages start at 1. The value is set when a request is sent and read when its result arrives.
     */
    private int currentPage = 1;

    /**
     * True between onLikeRecordStart and onLikeRecordFinish.
     */
    private boolean requesting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like);
        initViews();
        loadPage(1);
    }

    private void initViews() {
        setupToolbar(getString(R.string.like_list_title), this, 0, "", View.GONE);
        // 0 when the extra is missing, and the request is still sent with id 0.
        dynamicId = getIntent().getIntExtra("dynamic_id", 0);
        // 1 从话题详情进入，其他为动态
        int likeType = getIntent().getIntExtra("like_from_page", 0);
        recyclerView = (RecyclerView) findViewCompat(R.id.rv_like);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        likeAdapter = new LikeListAdapter(recyclerView, new ArrayList<UserBrief>(), likeType);
        recyclerView.setAdapter(likeAdapter);
        likeAdapter.addLoadMoreScrollListener(recyclerView, new BaseRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int nextPage) {
                loadPage(nextPage);
            }
        });
        presenter = new LikeRecordPresenter(this);
    }

    private void loadPage(int page) {
        // A page asked for while a request is running is dropped, not queued. For example, two
        // quick scroll triggers for page 2 send only one request.
        if (!requesting) {
            // Set before the request, so onLikeRecordSuccess sees the page this response belongs
            // to.
            currentPage = page;
            // 每页10条
            presenter.queryLikeRecords(RequestParams.replyPageParams(dynamicId, currentPage, 10));
        }
    }

    @Override
    public void onLikeRecordStart() {
        requesting = true;
    }

    @Override
    public void onLikeRecordFinish() {
        requesting = false;
    }

    @Override
    public void onLikeRecordSuccess(UserBriefListResponse response) {
        // 第1页替换列表，之后的页追加
        likeAdapter.updateData(response._data, currentPage);
    }

    @Override
    public void onLikeRecordError(String code, String message) {
        if ("401".equals(code)) {
            LoadingDialogs.showKickOutDialog(this);
        } else {
            ToastUtils.showShortToast(message);
        }
        // Ends the load-more state so a later scroll can try again.
        likeAdapter.getLoadMoreHelper().finishLoadMore();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
