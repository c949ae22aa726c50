/*
 * Shows a paged list of users related to the logged-in user, fetched through
 * UserRelationPresenter. Each load reports back through the AttentionView callbacks. loadMode
 * chooses what a load does: 0 reloads from page 1 and replaces the list, and 2 appends the next
 * page from the adapter's load-more scroll listener. isFetching drops requests while one is in
 * flight. When nobody is logged in, a login prompt replaces the list and no request is made. Page
 * start and end are reported to analytics in onResume and onPause.
 */
package com.galsario.galsario.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.activity.LoginActivity;
import com.galsario.galsario.activity.PersonalPageActivity;
import com.galsario.galsario.adapter.AttentionAdapter;
import com.galsario.galsario.adapter.BaseRecyclerViewAdapter;
import com.galsario.galsario.model.AttentionUser;
import com.galsario.galsario.model.ItemListResponse;
import com.galsario.galsario.presenter.UserRelationPresenter;
import com.galsario.galsario.view2.AttentionView;
import com.galsario.galsario.util.AnalyticsUtils;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.LoadMoreAdapter;
import com.galsario.galsario.view.multistatus.MultipleStatusView;
import com.galsario.galsario.view.pulltorefresh.PtrCommonFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class AttentionFragment extends BaseFragment implements AttentionView {

    private MultipleStatusView statusView;
    private RecyclerView recyclerView;
    private PtrCommonFrameLayout refreshLayout;
    private TextView emptyTextView;
    private LinearLayout noLoginLayout;
    private TextView loginTextView;


    /**
     * Mirrors the rows shown by the adapter, which was given its own empty list, and is used to
     * look up the tapped user by position. Replace mode clears it, and each page is appended to
     * it.
     */
    private List<AttentionUser> attentionUsers;
    private UserRelationPresenter presenter;
    private AttentionAdapter adapter;

    /**
     * Set in onUserRelationsStart and cleared in onUserRelationsFinished. While set, loadPage drops
     * calls without changing pageNum.
     */
    private boolean isFetching = false;
    /**
     * Holds the page last requested. It is passed to adapter.updateData together with the rows
     * that came back.
     */
    private int pageNum = 1;

    private int loadMode = 0;//0重新加载，2加载更多

    public static AttentionFragment newInstance(){
        Bundle bundle = new Bundle();
        AttentionFragment fragment = new AttentionFragment();
        fragment.setArguments(bundle);
        return  fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attention;
    }

    @Override
    protected void initView() {
        attentionUsers = new ArrayList<>();
        statusView = (MultipleStatusView) findView(R.id.multipleStatusView_attention);
        refreshLayout = (PtrCommonFrameLayout) findView(R.id.ptrFrameLayout);
        recyclerView = (RecyclerView) findView(R.id.rv_attention);

        emptyTextView = (TextView) findView(R.id.tv_no_attention);
        noLoginLayout = (LinearLayout) findView(R.id.ll_no_login);
        loginTextView = (TextView) findView(R.id.tv_click_to_login);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        me.everything.android.ui.overscroll.OverScrollDecoratorHelper.setUpOverScroll(recyclerView,0);

        adapter = new AttentionAdapter(recyclerView,new ArrayList<AttentionUser>());
        recyclerView.setAdapter(adapter);

        setupRefresh(refreshLayout);
        if(null == presenter){
            presenter = new UserRelationPresenter(this);
        }
    }


    public void scrollToTop(){
        if(recyclerView!=null){
            recyclerView.smoothScrollToPosition(0);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume scrolls back to the first row, as well as reloading below.
        recyclerView.smoothScrollToPosition(0);
        // Unless a load is in flight, every resume restarts from page 1 in replace mode, so
        // previously loaded further pages are dropped.
        if(!isFetching){
            loadMode = 0;
            pageNum = 1;
        }
        if(UserManager.isLoggedIn()){
            noLoginLayout.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
            // When logged in, page 1 is requested. The call is dropped if a fetch is still
            // running.
            loadPage(1);
        }else{
            noLoginLayout.setVisibility(View.VISIBLE);
            // When logged out, the list area is hidden and the login prompt shown, but the old
            // rows stay in attentionUsers.
            statusView.setVisibility(View.GONE);
        }
        AnalyticsUtils.onPageStart(AppConstants.ATTENTION_FRAGMENT_NAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsUtils.onPageEnd(AppConstants.ATTENTION_FRAGMENT_NAME);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        Logger.printInfo("下拉刷新");
        if(isFetching){
            return;
        }
        pageNum = 1;
        // Pull-to-refresh does nothing while a fetch is running. The header is closed later, in
        // onUserRelationsFinished.
        loadMode = 0;//重新加载
        if(UserManager.isLoggedIn()){
            loadPage(1);
        }
    }

    @Override
    protected void onLazyLoad() {

    }


    /**
     * tag is the page number. It is stored in pageNum only when the request actually goes out, so
     * a dropped call leaves pageNum unchanged.
     */
    public void loadPage(int tag){
        if(!isFetching){
            pageNum = tag;
            presenter.fetchUserRelations(RequestParams.teamPageParams(UserManager.getUserId(),tag,10,0,0));
        }
    }

    @Override
    public void onUserRelationsStart() {
        isFetching = true;
    }

    @Override
    public void onUserRelationsLoaded(ItemListResponse res) {
        statusView.showContent();
        // With rows, the empty message is hidden and the list shown again, since an earlier empty
        // reload may have hidden it.
        if(res._data!=null && res._data.size()>0){
            emptyTextView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            if(loadMode == 0){
                attentionUsers.clear();
            }
            attentionUsers.addAll(res._data);
            adapter.updateData(res._data,pageNum);
        }else{
            // With no rows, replace mode switches to the empty message, and append mode marks the
            // footer as having no more data.
            if(loadMode == 0){
                emptyTextView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            }else if(loadMode == 2){
                ((LoadMoreAdapter)adapter.getLoadMoreHelper()).showNoMoreData();
            }
        }
    }

    @Override
    public void onUserRelationsEmpty() {
        statusView.showContent();
        if(loadMode == 0){
            emptyTextView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }else if(loadMode == 2){
            ((LoadMoreAdapter)adapter.getLoadMoreHelper()).showNoMoreData();
        }
    }

    @Override
    public void onUserRelationsFailed(String code, String msg) {
        // Code "401" shows the kick-out dialog and skips the other error handling.
        if("401".equals(code)){
            Logger.printInfo("Attention跳去登录页");
            LoadingDialogs.showKickOutDialog((Activity)context);
        }else if(loadMode == 0){
            if (NetworkUtil.isNetworkAvailable(context)) {
                statusView.showError();
            } else {
                statusView.showNoNetwork();
            }
        }else if(loadMode == 2){
            adapter.getLoadMoreHelper().finishLoadMore();
        }
    }



    @Override
    public void onUserRelationsFinished() {
        // Runs after success, empty or failure, so the gate always reopens and the refresh header
        // closes.
        isFetching = false;
        refreshLayout.refreshComplete();
    }

    @Override
    protected void bindListeners() {
        adapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long itemId) {
                // The last adapter position is not opened. Other positions index attentionUsers,
                // and u_id is parsed to an int, which throws for a non-numeric id.
                if(position!=adapter.getItemCount()-1){
                    Intent in = new Intent(context, PersonalPageActivity.class);
                    in.putExtra("send_to_personal_user_id",Integer.parseInt(attentionUsers.get(position).u_id));
                    startActivityWithAnim(in);
                }
            }
        });

        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.printInfo("点击重试");
                // Retry resets to a page-1 reload, the same way pull-to-refresh does.
                pageNum =1;
                loadMode = 0;
                loadPage(1);
            }
        });

        loginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivityWithAnim(intent);
            }
        });

        adapter.addLoadMoreScrollListener(recyclerView, new BaseRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int nextPageNo) {
                // The adapter supplies nextPageNo. Append mode is set only when the request can
                // actually go out, so a dropped call does not leave loadMode at 2.
                if(!isFetching){
                    loadMode = 2;
                    loadPage(nextPageNo);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter!=null){
            presenter.detachView();
        }
    }

}
