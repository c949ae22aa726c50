/*
 * Searches users by name and shows either the saved search history or paged results, depending on
 * whether the search box is empty. Searches start from the search button, the Enter key, a history
 * row or the retry view. Each of these sets page to 1 and loadmode to 0 before calling loadPage,
 * and scrolling to the end calls loadPage with loadmode 2. The presenter's callbacks (showLoading,
 * showUsers, showEmpty, showError, hideLoading) use loadmode and isLoading to decide whether to
 * replace or append results and which status view to show. With "is_from_page" set to 1, tapping a
 * user returns it to the caller as "search_at_someone" instead of opening PersonalPageActivity.
 */
package com.galsario.galsario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import com.galsario.galsario.PlayApplication;
import com.galsario.galsario.R;
import com.galsario.galsario.adapter.BaseRecyclerViewAdapter;
import com.galsario.galsario.adapter.SearchHistoryAdapter;
import com.galsario.galsario.adapter.SearchUserAdapter;
import com.galsario.galsario.db.RecordDao;
import com.galsario.galsario.model.FriendListResponse;
import com.galsario.galsario.model.FriendUser;
import com.galsario.galsario.presenter.SearchUserPresenter;
import com.galsario.galsario.view2.SearchUserView;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.LoadMoreAdapter;
import com.galsario.galsario.view.multistatus.MultipleStatusView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements SearchUserView {

    private EditText et_content; // 搜索的输入框内容
    private ImageView iv_clear; // 输入框里面的清空按钮
    private TextView tv_search; // 搜索按钮(这里根据输入框中的内容来变化,没有内容为 取消,有内容为 搜索)
    private MultipleStatusView multipleStatusView_search_result; // 搜索结果显示的控件,显示结果的状态
    private RecyclerView content_view_search_result; // 搜索结果显示的控件(有结果时显示,没有时显示搜索的状态)
    private ListView lv_history; // 搜索的输入框下面的列表状态显示的历史记录
    private TextView tv_history_footer; // 搜索历史记录的最下面的footer,即清除历史记录

    private SearchUserAdapter searchResultAdapter; // 搜索结果的适配器
    /**
     * This activity's own copy of the shown results. Item clicks index into it, so it must stay
     * aligned with the adapter's rows.
     */
    private List<FriendUser> searchResultList; // 搜索的结果列表

    private SearchHistoryAdapter adapterHistory; //搜索历史的adapter
    private RecordDao historyRecordDao; // 搜索保存在本地的历史dao类
    private List<String> historyList; // 搜索的历史记录集合

    private SearchUserPresenter presenter;
    /**
     * Set by loadPage and passed to the adapter together with each returned page.
     */
    private int page = 1;
    /**
     * showLoading, showUsers, showEmpty and showError all branch
     * on this value.
     */
    private int loadmode = 0; // 0表示重新搜索,2表示加载更多
    /**
     * Set true in showLoading and false in hideLoading and onResume. While it is
     * true, loadPage drops every call.
     */
    private boolean isLoading = false;

    private int fromPage = 0; //如果是 1 则表示是从其他地方@用户跳转过来的


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
        initListeners();
    }

    /**
     * 初始化布局控件
     */
    private void initViews() {
        fromPage = getIntent().getIntExtra("is_from_page", 0);
        searchResultList = new ArrayList<FriendUser>();
        historyList = new ArrayList<String>();
        // The history DAO is built on the application context rather than this activity.
        historyRecordDao = new RecordDao(PlayApplication.getInstance());
        et_content = (EditText) findViewCompat(R.id.et_search);
        iv_clear = (ImageView) findViewCompat(R.id.iv_search_delete);
        tv_search = (TextView) findViewCompat(R.id.tv_search);
        lv_history = (ListView) findViewCompat(R.id.lv_history);
        multipleStatusView_search_result = (MultipleStatusView) findViewCompat(R.id.multipleStatusView_search_result);
        content_view_search_result = (RecyclerView) findViewCompat(R.id.content_view);

        //历史记录adapter
        adapterHistory = new SearchHistoryAdapter(SearchActivity.this, historyList);
        lv_history.setAdapter(adapterHistory);
        //设置footer
        View view = View.inflate(this, R.layout.item_search_history_footer, null);
        tv_history_footer = (TextView) view.findViewById(R.id.tv_history_footer);
        // The footer is the last ListView row; its TextView handles the clear-history click.
        lv_history.addFooterView(view);

        // 搜索结果的recyclerview控件
        content_view_search_result.setLayoutManager(new LinearLayoutManager(this));
        content_view_search_result.setItemAnimator(new DefaultItemAnimator());
        content_view_search_result.setHasFixedSize(true);

        OverScrollDecoratorHelper.setUpOverScroll(content_view_search_result, 0);
        // The adapter starts with its own empty list and receives rows only through updateData.
        searchResultAdapter = new SearchUserAdapter(content_view_search_result, new ArrayList<FriendUser>());
        content_view_search_result.setAdapter(searchResultAdapter);
    }

    private void initListeners() {
        // 搜索按钮的点击事件监听
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AndroidUtils.hideSoftKeyboard(et_content, SearchActivity.this); // 隐藏软键盘
                // The button label doubles as the mode flag. The text watcher and onResume set it
                // to cancel when the box is empty and to search otherwise.
                if (tv_search.getText().equals(getResources().getString(R.string.cancel))) { // 取消
                    // In @-mention mode, cancelling returns to the caller without a picked user.
                    if (fromPage == 1) { // 如果 是1,则表示没有数据返回
                        finishWithResult();
                    } else {
                        finishWithAnim(SearchActivity.this);
                    }
                } else if (tv_search.getText().equals(getResources().getString(R.string.search))) { // 搜索
                    if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
                        ToastUtils.showShortToast(getString(R.string.search_tip));
                    } else {
                        // Only the button and Enter paths save the query to history; history taps
                        // and retry do not.
                        historyRecordDao.addRecord(et_content.getText().toString().trim()); // 保存到历史记录
                        // 开始搜索
                        page = 1;
                        loadmode = 0;
                        loadPage(page);
                    }
                }
            }
        });

        // 搜索框的键盘的完成按钮监听
        et_content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_DOWN keeps one Enter press from searching twice.
                // Returning false lets the EditText still receive the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 隐藏软键盘
                    AndroidUtils.hideSoftKeyboard(et_content, SearchActivity.this);
                    if (et_content.getText().toString().trim().isEmpty()) {
                        ToastUtils.showShortToast(getString(R.string.search_tip));
                    } else {
                        historyRecordDao.addRecord(et_content.getText().toString().trim()); // 保存到历史记录
                        //开始搜索
                        page = 1;
                        loadmode = 0;
                        loadPage(page);
                    }
                }
                return false;
            }
        });


        // 清除历史记录的点击
        tv_history_footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears both the stored records and the in-memory list so the adapter shows no
                // stale rows.
                historyRecordDao.clearRecords(); // 清除保存的历史记录
                historyList.clear();
                adapterHistory.notifyDataSetChanged();
                lv_history.setVisibility(View.GONE);
            }
        });

        // 搜索框的输入监听
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Emptying the box reloads history from the DAO and hides the results. Typing text
                // only hides history and leaves earlier results in place until a new search runs.
                if (et_content.getText().toString().trim().isEmpty()) { // 搜索框是空
                    // 显示相关信息
                    tv_search.setText(getResources().getString(R.string.cancel));
                    iv_clear.setVisibility(View.GONE); // 隐藏清空按钮
                    lv_history.setVisibility(View.VISIBLE); // 显示历史记录
                    loadHistory();
                    multipleStatusView_search_result.setVisibility(View.GONE);
                    content_view_search_result.setVisibility(View.GONE);
                } else {
                    //输入的有内容
                    tv_search.setText(getResources().getString(R.string.search)); // 搜索
                    iv_clear.setVisibility(View.VISIBLE); //显示清空按钮
                    lv_history.setVisibility(View.GONE); // 隐藏历史记录
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // 加载更多监听器
        searchResultAdapter.addLoadMoreScrollListener(content_view_search_result, new BaseRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int loadNextPage) {
                // The adapter supplies the next page number. isLoading keeps a second scroll from
                // sending a duplicate request while one is pending.
                if (!isLoading) {
                    loadmode = 2;
                    loadPage(loadNextPage);
                }
            }
        });

        // 点击重试
        multipleStatusView_search_result.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry does nothing when the box is empty.
                if (!et_content.getText().toString().trim().isEmpty()) {
                    //开始搜索
                    page = 1;
                    loadmode = 0;
                    loadPage(page);
                }
            }
        });

        // 搜索框下面的历史记录的点击
        lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 搜索框显示此时点击的内容
                Logger.printInfo("点击位置：" + position);
                // setText fires the text watcher, which hides history and switches the label to
                // search before the request is sent.
                et_content.setText(historyList.get(position));
                et_content.setSelection(et_content.getText().toString().trim().length());// 设置光标到末尾
                page = 1;
                loadmode = 0;
                loadPage(page);
            }
        });

        // 搜索内容 的列表点击
        searchResultAdapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, long itemId) {
                // The last adapter position is the load-more row, so taps on it are ignored. Other
                // positions index searchResultList directly.
                if (position != searchResultAdapter.getItemCount() - 1) { // 不是点击加载更多
                    AndroidUtils.hideSoftKeyboard(et_content, SearchActivity.this);
                    if (fromPage == 1) {
                        // Picking yourself in @-mention mode shows a toast and stays on the
                        // screen.
                        if (UserManager.getUserId() == searchResultList.get(position).u_id) {
                            ToastUtils.showLongToast("自己不能@自己哦~");
                            return;
                        }
                        // The launching intent is reused, so its extras return to the caller along
                        // with the picked user under RESULT_CANCELED.
                        Intent intent = getIntent();
                        intent.putExtra("search_at_someone", (Serializable) searchResultList.get(position));
                        SearchActivity.this.setResult(RESULT_CANCELED, intent);
                        finishWithAnim(SearchActivity.this);
                    } else { // 跳转到某人
                        Intent intent = new Intent(SearchActivity.this, PersonalPageActivity.class);
                        intent.putExtra("send_to_personal_user_id", searchResultList.get(position).u_id);
                        startActivityWithAnim(SearchActivity.this, intent);
                    }
                }
            }
        });

        // 清除按钮的点击
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AndroidUtils.hideSoftKeyboard(et_content, SearchActivity.this);
                // Clearing the text also fires the watcher, which resets the label and the clear
                // icon. The lines below then show the history and hide the results.
                et_content.setText("");
                lv_history.setVisibility(View.VISIBLE);
                loadHistory();
                multipleStatusView_search_result.setVisibility(View.GONE);
                content_view_search_result.setVisibility(View.GONE);
            }
        });

    }

    // 每次重新显示界面,刷新一下历史搜索数据
    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the box on every resume means returning here, for example from a profile page,
        // shows the history rather than the old results.
        et_content.setText("");
        if (et_content.getText().toString().trim().isEmpty()) {
            // 显示相关信息
            tv_search.setText(getResources().getString(R.string.cancel));
            iv_clear.setVisibility(View.GONE); // 隐藏清空按钮
            lv_history.setVisibility(View.VISIBLE); // 显示历史记录
            multipleStatusView_search_result.setVisibility(View.GONE);
            content_view_search_result.setVisibility(View.GONE);
        } else { // 刷新加载的
            tv_search.setText(getResources().getString(R.string.search)); // 搜索
            iv_clear.setVisibility(View.VISIBLE); //显示清空按钮
            lv_history.setVisibility(View.GONE); // 隐藏历史记录
            multipleStatusView_search_result.setVisibility(View.VISIBLE);
            content_view_search_result.setVisibility(View.VISIBLE);
        }

        loadHistory();
        page = 1;
        loadmode = 0;
        // Resetting the flag lets a new search start even if a request was still marked as loading
        // when the screen was left.
        isLoading = false;
    }


    // 加载本地保存的搜索记录
    private void loadHistory() {
        List<String> l = historyRecordDao.getRecords();
        // A null or empty record list hides the history view. The adapter is notified either way.
        if (null == l || l.size() <= 0) { //没有保存数据
            lv_history.setVisibility(View.GONE);
        } else {
            historyList.clear();
            lv_history.setVisibility(View.VISIBLE);
            historyList.addAll(l);
        }
        adapterHistory.notifyDataSetChanged();
    }


    /**
     * 加载页面
     */
    private void loadPage(int page) {
        // Requests are dropped while isLoading is true. The page is stored first so that showUsers
        // can pass it to the adapter. The request asks for 10 results per page for the trimmed
        // query.
        if (!isLoading) {
            if (null == presenter) {
                presenter = new SearchUserPresenter(this);
            }
            this.page = page;
            presenter.searchUsers(RequestParams.replyContentParams(0, page, 10, et_content.getText().toString().trim()));
        }
    }

    @Override
    public void showLoading() {
        // 先隐藏历史记录的lv,显示搜索结果mstv
        lv_history.setVisibility(View.GONE);
        multipleStatusView_search_result.setVisibility(View.VISIBLE);
        content_view_search_result.setVisibility(View.VISIBLE);
        // Only a new search clears the rows and shows the full loading view; loading more keeps
        // the current rows visible.
        if (loadmode == 0) {
            // 清空搜索结果中的数据显示
            searchResultList.clear();
            // 更新到ui界面
            searchResultAdapter.updateData(searchResultList, 1);
            // 显示正在加载的视图
            multipleStatusView_search_result.showLoading();
        }
        // The flag is set here rather than in loadPage, so the guard takes effect only once the
        // presenter calls showLoading.
        isLoading = true;
    }

    @Override
    public void showUsers(FriendListResponse response) {
        // A new search replaces the list and loading more appends to it, but the adapter receives
        // only the new page. For example, 10 users on page 1 and then 4 on page 2 leave 14 in
        // searchResultList.
        if (null != response._data && response._data.size() > 0) {
            //有数据
            multipleStatusView_search_result.showContent();
            if (loadmode == 0) {
                searchResultList.clear();
            }
            searchResultList.addAll(response._data);
            searchResultAdapter.updateData(response._data, page);
        } else { //没有内容
            // An empty reply shows the empty view and a toast for a new search, or marks the end
            // of data for load more. showLoading has already emptied the list in the first case.
            if (loadmode == 0 && searchResultList.size() <= 0) { // 显示空界面
                multipleStatusView_search_result.showEmpty();
                ToastUtils.showShortToast(getString(R.string.no_search_content));
            } else if (loadmode == 2) {
                LoadMoreAdapter adapter = (LoadMoreAdapter) searchResultAdapter.getLoadMoreHelper();
                adapter.showNoMoreData(); // 加载结束
            }
        }
    }

    @Override
    public void showEmpty() {
        // Any mode other than 0, in practice 2, ends paging with the no-more-data footer.
        if (loadmode == 0) {
            // 显示空界面
            Logger.printInfo("没有数据");
            multipleStatusView_search_result.showEmpty();
            ToastUtils.showShortToast(getString(R.string.no_search_content));
        } else {
            LoadMoreAdapter adapter = (LoadMoreAdapter) searchResultAdapter.getLoadMoreHelper();
            adapter.showNoMoreData(); // 加载结束
        }
    }

    @Override
    public void showError(String code, String msg) {
        // With no results shown, a network check chooses between the error view and the no-network
        // view. Otherwise the message is toasted and the load-more state ends, leaving the current
        // rows in place.
        if (loadmode == 0 && searchResultList.size() <= 0) { // 显示错误界面
            if (NetworkUtil.isNetworkAvailable(this)) {
                multipleStatusView_search_result.showError();
                return;
            } else {
                multipleStatusView_search_result.showNoNetwork();
            }
        } else {
            // 显示界面吐司
            ToastUtils.showShortToast(msg);
            searchResultAdapter.getLoadMoreHelper().finishLoadMore();
        }
    }

    @Override
    public void hideLoading() {
        // Clearing the flag lets the next loadPage call through.
        isLoading = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.detachView();
        }
    }

    @Override
    public void onBackPressed() {
        // In @-mention mode, Back returns to the caller without a pick, the same as the cancel
        // button.
        if (fromPage == 1) {
            finishWithResult();
        } else {
            super.onBackPressed();
        }
    }

    private void finishWithResult() {
        // The launching intent is returned unchanged, with no "search_at_someone" extra.
        setResult(RESULT_CANCELED, getIntent());
        finishWithAnim(SearchActivity.this);
    }

}
