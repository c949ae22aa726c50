/*
 * Shows a paged list of reviews, with a header that shows the average score, its star rating and
 * the total review count. The id used to request reviews comes from the launching intent. A
 * presenter loads pages of 10 and reports back through onCommentScoreStart, showCommentScore or
 * showError, onCommentScoreFinish and onCommentScoreEmpty. loadMode records whether the current
 * request is a refresh (0), which clears the list and redraws the header, or a load-more (2),
 * which appends. The loading flag, set at start and cleared at finish, drops any request made
 * while another is in flight.
 */
package com.galsario.galsario.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import com.galsario.galsario.R;
import com.galsario.galsario.adapter.BaseRecyclerViewAdapter;
import com.galsario.galsario.adapter.CommentAdapter;
import com.galsario.galsario.model.Review;
import com.galsario.galsario.model.ReviewResponse;
import com.galsario.galsario.model.ReviewSummary;
import com.galsario.galsario.presenter.CommentScorePresenter;
import com.galsario.galsario.view2.CommentScoreView;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.view.multistatus.MultipleStatusView;
import com.galsario.galsario.view.pulltorefresh.PtrCommonFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部订单评论
 */
public class AllOrderCommentsActivity extends BaseActivity implements CommentScoreView {

    /**
     * 全部评论列表
     */
    private List<Review> comments;
    /**
     * Holds the header view and the review rows. It is built with its own empty list, and the
     * comments field keeps a parallel copy.
     */
    private CommentAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * 判断是否为加载
     */
    private boolean loading = false;
    /**
     * 加载状态(0:刷新  2:加载)
     */
    private int loadMode = 0;
    private PtrCommonFrameLayout refreshLayout;
    private CommentScorePresenter presenter;
    /**
     * 当前加载页码
     */
    private int page = 1;
    /**
     * 分数
     */
    private TextView rankView;
    /**
     * 星级
     */
    private RatingBar ratingBar;
    /**
     * The last summary received. When it is non-null, an empty or failed refresh leaves the list
     * visible instead of hiding it.
     */
    private ReviewSummary commentSummary;
    private MultipleStatusView statusView;
    /**
     * 评论数量
     */
    private TextView commentNumView;
    /**
     * Replaced in initViews by the intent extra, which is null when the key
     * is missing.
     */
    private String orderId = "0";

    /**
     * The order matters: initViews creates the adapter that initListeners attaches to, and
     * loadData creates the presenter before the first request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_order_comments);
        initViews();
        initListeners();
        loadData();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        setupToolbar(getString(R.string.all_order_comments), this, 0, "", 8);
        // The value is passed as-is into the page request parameters.
        orderId = getIntent().getStringExtra(AppConstants.ORDER_COMMENT_ANCHOR_ID_KEY);
        comments = new ArrayList<>();
        statusView = (MultipleStatusView) findViewCompat(R.id.multipleStatusView);
        refreshLayout = ((PtrCommonFrameLayout) findViewCompat(R.id.content_view));
        recyclerView = ((RecyclerView) findViewCompat(R.id.rv_comments));
        // 头布局
        View headerView = View.inflate(this, R.layout.activity_all_order_comments_header, null);
        // 设置头布局高度
        LinearLayout headerLayout = (LinearLayout) headerView.findViewById(R.id.ll_all_order_comments);
        // The header is fixed at the full screen width and 164dp tall, with dp converted to pixels
        // for this device.
        headerLayout.setLayoutParams(new LinearLayout
                .LayoutParams(AndroidUtils.getScreenWidth(this), AndroidUtils.dp2px(this, 164.0F)));
        rankView = (TextView) headerView.findViewById(R.id.tv_rank);
        ratingBar = (RatingBar) headerView.findViewById(R.id.rb_order_comment);
        commentNumView = (TextView) headerView.findViewById(R.id.tv_all_commentNum);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, 0);
        // The first page reaches this adapter through updateData in showCommentScore, not through
        // the constructor.
        adapter = new CommentAdapter(recyclerView, new ArrayList<Review>());
        recyclerView.setAdapter(adapter);
        // 添加头布局
        adapter.addHeaderView(headerView);
        // Registers the layout so that a pull gesture calls onPullRefresh.
        setupPullRefresh(refreshLayout);
    }

    /**
     * 下拉刷新
     */
    @Override
    protected void onPullRefresh() {
        super.onPullRefresh();
        Logger.printInfo("下拉刷新");
        // A pull made while a request is in flight is ignored. Setting loadMode to 0 first makes
        // the response clear the list and redraw the header.
        if (!loading) {
            loadMode = 0;
            page = 1;
            requestPage(1);
        }
    }


    /**
     * 设置监听
     */
    private void initListeners() {
        adapter.setCommentClickListener(new CommentAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(int position, Review comment) {

            }
        });
        adapter.addLoadMoreScrollListener(recyclerView,
                new BaseRecyclerViewAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(int nextPage) {
                        // 加载更多
                        Logger.printInfo("加载更多");
                        if (!loading) {
                            // Marks the request as an append, so showCommentScore keeps the
                            // existing reviews. nextPage comes from the adapter's scroll helper.
                            loadMode = 2;
                            requestPage(nextPage);
                        }
                    }
                });
        // Retry skips the loading check here; requestPage still drops the request if one is
        // already running.
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.printInfo("点击重试");
                loadMode = 0;
                page = 1;
                requestPage(1);
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        loadMode = 0;
        page = 1;
        // The presenter is created only once, so calling loadData again reuses it.
        if (presenter == null) {
            presenter = new CommentScorePresenter(this);
        }
        requestPage(1);
    }

    /**
     * 请求指定页的评论数据
     *
     * @param page 页码
     */
    private void requestPage(int page) {
        // A request made while another is in flight is dropped, and page keeps its old value.
        // loading is set in onCommentScoreStart and cleared in onCommentScoreFinish. Pages
        // hold 10 items.
        if (!loading) {
            this.page = page;
            // 请求数据
            presenter.loadCommentScore(RequestParams.anchorPageParams(orderId, page, 10));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into this destroyed activity.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onCommentScoreStart() {
        // 开始加载
        loading = true;
    }

    @Override
    public void showCommentScore(ReviewResponse response) {
        // A refresh clears the list and updates the header before appending. For example, a first
        // page of 10 reviews leaves 10 in comments, and a second page of 10 brings it to 20.
        statusView.showContent();
        if (response._data != null) {
            refreshLayout.setVisibility(View.VISIBLE);
            if (loadMode == 0) {
                comments.clear();
                // 评论统计
                showSummary(response._data);
            }
            if (response._data.disInfo != null) {
                comments.addAll(response._data.disInfo);
                adapter.updateData(response._data.disInfo, page);
            }
        } else {
            // With no data, the list stays visible only if a summary was shown earlier or the
            // request was a load-more. The load-more spinner is closed here as well.
            if (commentSummary != null) {
                refreshLayout.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.setVisibility(View.GONE);
            }
            if (loadMode == 2) {
                refreshLayout.setVisibility(View.VISIBLE);
                adapter.getLoadMoreHelper().finishLoadMore();
            }
        }
    }


    /**
     * 评论统计
     *
     * @param commentSummary 评论统计数据
     */
    private void showSummary(ReviewSummary commentSummary) {
        this.commentSummary = commentSummary;
        if (commentSummary != null) {
            // An empty disStar shows "0.0" and a zero rating; otherwise the rating uses the raw
            // value, such as 4.5 for "4.5". An empty disNumber gives "共0条评价".
            rankView.setText(TextUtils.isEmpty(commentSummary.disStar) ? "0.0" : AndroidUtils.formatOneDecimal(commentSummary.disStar));
            ratingBar.setRating(Float.parseFloat(TextUtils.isEmpty(commentSummary.disStar) ? "0.0" : commentSummary.disStar));
            commentNumView.setText("共" + (TextUtils.isEmpty(commentSummary.disNumber) ? 0 : commentSummary.disNumber) + "条评价");
        }
    }


    @Override
    public void onCommentScoreFinish() {
        // Clearing loading here is what allows the next request. The pull-to-refresh indicator is
        // also ended, whatever the outcome of the request.
        loading = false;
        refreshLayout.refreshComplete();
        statusView.showContent();
        if (loadMode == 0) {
            if (commentSummary != null) {
                refreshLayout.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.setVisibility(View.GONE);
            }
        } else if (loadMode == 2) {
            refreshLayout.setVisibility(View.VISIBLE);
            adapter.getLoadMoreHelper().finishLoadMore();
        }
    }

    @Override
    public void showError(String code, String message) {
        // A 401 code also shows the kick-out dialog, and the layout handling below still runs.
        if ("401".equals(code)) {
            LoadingDialogs.showKickOutDialog(AllOrderCommentsActivity.this);
        }
        // A failed refresh with no earlier summary replaces the list with an error page or a
        // no-network page. Any other failure keeps the list and shows a toast instead.
        if (loadMode == 0) {
            if (commentSummary != null) {
                refreshLayout.setVisibility(View.VISIBLE);
                statusView.showContent();
            } else {
                refreshLayout.setVisibility(View.GONE);
                if (NetworkUtil.isNetworkAvailable(AllOrderCommentsActivity.this)) {
                    statusView.showError();
                } else {
                    statusView.showNoNetwork();
                }
            }
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            statusView.showContent();
            if (NetworkUtil.isNetworkAvailable(AllOrderCommentsActivity.this)) {
                ToastUtils.showShortToast(message);
            } else {
                ToastUtils.showShortToast(getString(R.string.no_network_desc));
            }
        }
    }

    @Override
    public void onCommentScoreEmpty() {
        // Nothing to show; onCommentScoreFinish, which follows every request, ends the in-flight
        // guard and the pull-to-refresh indicator.
    }
}
