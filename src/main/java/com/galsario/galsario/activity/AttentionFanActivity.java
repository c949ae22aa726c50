/*
 * Shows a paged list of users, ten per request, that a target user follows or that follow them;
 * fromPage 1 selects follows and 2 selects fans. The same value is also sent with every request.
 * UserRelationPresenter loads pages through loadPage. loadType tells its callbacks whether to
 * replace the list (0: resume and pull refresh) or append to it (2: scroll-to-end load more). The
 * requesting flag, set and cleared by the start and finish callbacks, stops overlapping list
 * loads. Each row's follow button goes through FollowPresenter under a separate actionPending
 * guard; on success the remembered row's state is flipped in the adapter.
 */
package com.galsario.galsario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import com.galsario.galsario.R;
import com.galsario.galsario.adapter.AttentionFanAdapter;
import com.galsario.galsario.adapter.BaseRecyclerViewAdapter;
import com.galsario.galsario.model.AttentionUser;
import com.galsario.galsario.model.IdListResponse;
import com.galsario.galsario.model.ItemListResponse;
import com.galsario.galsario.presenter.FollowPresenter;
import com.galsario.galsario.presenter.UserRelationPresenter;
import com.galsario.galsario.view2.FollowView;
import com.galsario.galsario.view2.AttentionView;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.LoadMoreAdapter;
import com.galsario.galsario.view.multistatus.MultipleStatusView;
import com.galsario.galsario.view.pulltorefresh.PtrCommonFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注和粉丝界面
 */
public class AttentionFanActivity extends BaseActivity implements View.OnClickListener, FollowView, AttentionView {

    private ImageView backButton;

    private TextView titleView;

    private ImageView rightButton;

    private PtrCommonFrameLayout refreshLayout;

    private RecyclerView recyclerView;

    private List<AttentionUser> fanList;

    private AttentionFanAdapter fanAdapter;

    private MultipleStatusView statusView;

    private UserRelationPresenter listPresenter;

    private FollowPresenter followPresenter;

    /**
     * 0 replaces the list with page 1, and 2 appends the next page; no other value is assigned.
     */
    private int loadType = 0;

    /**
     * True from onUserRelationsStart to onUserRelationsFinished; while set, resume, refresh and
     * load more send nothing.
     */
    private boolean requesting = false;

    /**
     * True between onFollowStart and onFollowEnd; follow taps during that time are dropped.
     */
    private boolean actionPending;

    /**
     * Updated in loadPage before each request so the loaded callback can pass the matching page
     * number to the adapter.
     */
    private int currentPage = 1;

    private int targetUserId = 0;

    /**
     * From the "is_from_page" extra, defaulting to 1: 1 lists follows, 2 lists fans.
     */
    private int fromPage = 1;

    private String title;

    private int gender = 0;

    /**
     * Follow state of the tapped row at the moment it was tapped; onFollowStateChanged flips it
     * and writes it back to that row.
     */
    private int followState = 0;

    private int clickPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_fan);
        initViews();
        initListeners();
    }

    private void initViews() {
        gender = getIntent().getIntExtra("gender", 0);
        fromPage = getIntent().getIntExtra("is_from_page", 1);
        targetUserId = getIntent().getIntExtra("attention_fan_tid", 0);
        fanList = new ArrayList<>();
        backButton = (ImageView) findViewCompat(R.id.iv_back);
        titleView = (TextView) findViewCompat(R.id.tv_title);
        rightButton = (ImageView) findViewCompat(R.id.iv_toolbar_right);
        statusView = (MultipleStatusView) findViewCompat(R.id.multipleStatusView);
        refreshLayout = (PtrCommonFrameLayout) findViewCompat(R.id.content_view);
        recyclerView = (RecyclerView) findViewCompat(R.id.rv_attention_fan);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, 0);
        // The adapter gets its own empty list rather than fanList; fanList mirrors the loaded rows
        // so click handlers can look up user ids by position.
        fanAdapter = new AttentionFanAdapter(recyclerView, new ArrayList<AttentionUser>());
        recyclerView.setAdapter(fanAdapter);
        setupPullRefresh(refreshLayout);
        // The title depends on whose list it is, the list kind, and for other users their gender.
        // For example, another user with fromPage 2 and gender 1 gets "他的粉丝". Values outside these
        // cases leave title null, and setText then shows an empty title.
        if (targetUserId == UserManager.getUserId()) {
            if (fromPage == 1) {
                title = "我的关注";
            } else if (fromPage == 2) {
                title = "我的粉丝";
            }
        } else {
            if (fromPage == 1) {
                if (gender == 0) {
                    title = "她的关注";
                } else if (gender == 1) {
                    title = "他的关注";
                }
            } else if (fromPage == 2) {
                if (gender == 0) {
                    title = "她的粉丝";
                } else if (gender == 1) {
                    title = "他的粉丝";
                }
            }
        }
        titleView.setText(title);
        if (listPresenter == null) {
            listPresenter = new UserRelationPresenter(this);
        }
    }

    private void initListeners() {
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        fanAdapter.addLoadMoreScrollListener(recyclerView, new BaseRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int nextPage) {
                if (!requesting) {
                    loadType = 2;
                    loadPage(nextPage);
                }
            }
        });

        fanAdapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // The last adapter position is left out of navigation; u_id must parse as an
                // integer, or parseInt throws.
                if (position != fanAdapter.getItemCount() - 1) {
                    Intent intent = new Intent(AttentionFanActivity.this, PersonalPageActivity.class);
                    intent.putExtra("send_to_personal_user_id", Integer.parseInt(fanList.get(position).u_id));
                    startActivityWithAnim(AttentionFanActivity.this, intent);
                }
            }
        });
        fanAdapter.setOnAttentionClickListener(new AttentionFanAdapter.OnAttentionClickListener() {
            @Override
            public void onAttentionClick(int position, int status) {
                if (UserManager.isLoggedIn()) {
                    if (followPresenter == null) {
                        followPresenter = new FollowPresenter(AttentionFanActivity.this);
                    }
                    // The tapped position and its current status are remembered because the
                    // success callback receives neither.
                    if (!actionPending) {
                        followState = status;
                        clickPosition = position;
                        followPresenter.toggleFollow(RequestParams.interactionParams(UserManager.getUserId(), Integer.parseInt(fanList.get(position).u_id),
                                status, UserManager.getUserInfo().u_url));
                    }
                } else {
                    // A logged-out user is sent to login instead of making the request.
                    gotoLogin();
                }
            }
        });
    }

    @Override
    public void onFloatingClick() {
        if (recyclerView != null) {
            // Scrolls back to the first row; the null check covers a call before initViews has
            // bound the list.
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishWithAnim(this);
                break;
            case R.id.iv_toolbar_right: {
                // The right toolbar button opens the search screen.
                Intent searchIntent = new Intent(this, SearchActivity.class);
                startActivityWithAnim(this, searchIntent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onPullRefresh() {
        super.onPullRefresh();
        if (!requesting) {
            currentPage = 1;
            loadType = 0;
            loadPage(currentPage);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads page 1 in replace mode unless a load is in flight.
        recyclerView.smoothScrollToPosition(0);
        if (!requesting) {
            currentPage = 1;
            loadType = 0;
            loadPage(currentPage);
        }
    }

    private void loadPage(int nextPage) {
        if (!requesting) {
            currentPage = nextPage;
            // Requests one page of 10 rows, passing the logged-in user, the page, the list kind
            // (fromPage) and the target user.
            listPresenter.fetchUserRelations(RequestParams.teamPageParams(UserManager.getUserId(), currentPage, 10, fromPage, targetUserId));
        }
    }

    @Override
    public void onUserRelationsStart() {
        // Marks a list request as running until onUserRelationsFinished clears it.
        requesting = true;
    }

    @Override
    public void onUserRelationsLoaded(ItemListResponse response) {
        statusView.showContent();
        refreshLayout.setVisibility(View.VISIBLE);
        if (response._data != null && response._data.size() > 0) {
            // In replace mode, fanList is cleared before adding so it matches the adapter's page-1
            // contents.
            if (loadType == 0) {
                fanList.clear();
            }
            fanList.addAll(response._data);
            fanAdapter.updateData(response._data, currentPage);
        } else {
            // An empty data field is handled like onUserRelationsEmpty: replace mode clears the
            // list, and load more marks the end of the data.
            if (loadType == 0) {
                fanList.clear();
                fanAdapter.updateData(fanList, 1);
            } else if (loadType == 2) {
                ((LoadMoreAdapter) fanAdapter.getLoadMoreHelper()).showNoMoreData();
            }
        }
    }

    @Override
    public void onUserRelationsEmpty() {
        statusView.showContent();
        refreshLayout.setVisibility(View.VISIBLE);
        if (loadType == 0) {
            fanList.clear();
            fanAdapter.updateData(fanList, 1);
        } else if (loadType == 2) {
            ((LoadMoreAdapter) fanAdapter.getLoadMoreHelper()).showNoMoreData();
        }
    }

    @Override
    public void onUserRelationsFailed(String errorType, String error) {
        // The full error or no-network page replaces the list only when a replace load fails with
        // nothing shown; otherwise the rows stay and the error text is shown as a toast.
        if (loadType == 0 && fanList.size() <= 0) {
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
            ToastUtils.showShortToast(error);
        }
    }

    @Override
    public void onUserRelationsFinished() {
        requesting = false;
        // Ends the pull-to-refresh animation and allows the next list load, whether the request
        // succeeded or failed.
        refreshLayout.refreshComplete();
    }

    @Override
    public void onFollowStart() {
        actionPending = true;
    }

    @Override
    public void onFollowStateChanged(IdListResponse data) {
        // Flips between 0 and 1; for example, a row tapped with status 0 becomes 1 after success.
        // Any other status is passed back unchanged.
        if (followState == 0) {
            followState = 1;
        } else if (followState == 1) {
            followState = 0;
        }
        fanAdapter.updateAttentionState(clickPosition, followState);
    }

    @Override
    public void onFollowError(String errorType, String message) {
        // A "401" error shows the kick-out dialog; every other failure shows a generic network
        // toast.
        if ("401".equals(errorType)) {
            LoadingDialogs.showKickOutDialog(this);
        } else {
            ToastUtils.showShortToast(getString(R.string.no_network_desc));
        }
    }

    @Override
    public void onFollowEnd() {
        // Clears the guard after success or failure, so the next follow tap is accepted.
        actionPending = false;
    }
}
