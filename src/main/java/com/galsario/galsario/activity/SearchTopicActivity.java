/*
 * Runs a topic search screen: while the trimmed input is empty it shows the stored search history,
 * and once text is typed it switches the search button from cancel to search and hides the
 * history. A search can start from the button, the Enter key, a history entry or the retry view.
 * Each goes through loadTopics to SearchTopicPresenter, which reports back through showLoading,
 * showTopics, showEmpty, showError and hideLoading. The shared fields pageNo, loadType and loading
 * tell those callbacks whether a response starts a new result list (loadType 0) or appends a
 * further page (loadType 2), and keep a second request from starting while one is pending.
 */
package com.galsario.galsario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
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
import com.galsario.galsario.adapter.SearchHtmlTopicAdapter;
import com.galsario.galsario.db.RecordDao;
import com.galsario.galsario.model.SearchTopicItem;
import com.galsario.galsario.model.DynamicListResponse;
import com.galsario.galsario.presenter.SearchTopicPresenter;
import com.galsario.galsario.view2.SearchTopicView;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.view.multistatus.MultipleStatusView;

import java.util.ArrayList;
import java.util.List;

public class SearchTopicActivity extends BaseActivity implements SearchTopicView {

    private EditText searchInput;
    private ImageView deleteButton;
    private TextView searchButton, historyFooter;
    private ListView historyList;
    private MultipleStatusView statusView;
    private RecyclerView resultList;
    private RecordDao historyStore;
    /**
     * Mirror of the stored history shown by historyAdapter; the adapter was built with this very
     * list, so it is changed in place and never replaced.
     */
    private List<String> historyItems;
    private SearchHistoryAdapter historyAdapter;
    private SearchHtmlTopicAdapter topicAdapter;
    /**
     * Every topic received for the current query, in display order; the item click handler indexes
     * it by adapter position, so it must stay in step with what the adapter shows.
     */
    private List<SearchTopicItem> topics;
    /**
     * pageNo is the page last requested; loadType is 0 for a fresh search that replaces the
     * results and 2 for a scroll-triggered next page that appends to them.
     */
    private int pageNo = 1, loadType = 0;
    /**
     * True while a request is outstanding, from showLoading until hideLoading,
     * so overlapping loadTopics calls are dropped.
     */
    private boolean loading = false;
    private SearchTopicPresenter topicPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
        initListeners();
    }

    private void initViews() {
        historyItems = new ArrayList<>();
        topics = new ArrayList<>();
        historyStore = new RecordDao(PlayApplication.getInstance());
        searchInput = (EditText) findViewCompat(R.id.et_search);
        searchInput.setHint(getString(R.string.input_topic_community_tip));
        deleteButton = (ImageView) findViewCompat(R.id.iv_search_delete);
        searchButton = (TextView) findViewCompat(R.id.tv_search);
        historyList = (ListView) findViewCompat(R.id.lv_history);
        statusView = (MultipleStatusView) findViewCompat(R.id.multipleStatusView_search_result);
        resultList = (RecyclerView) findViewCompat(R.id.content_view);
        historyAdapter = new SearchHistoryAdapter(this, historyItems);
        historyList.setAdapter(historyAdapter);
        // The clear-history view is added as a footer of the history list, so it appears after the
        // last entry.
        View historyHeader = View.inflate(this, R.layout.item_search_history_footer, null);
        historyFooter = (TextView) historyHeader.findViewById(R.id.tv_history_footer);
        historyList.addFooterView(historyHeader);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setItemAnimator(new DefaultItemAnimator());
        resultList.setHasFixedSize(true);
        OverScrollDecoratorHelper.setUpOverScroll(resultList, 0);
        // The adapter starts empty; showLoading and showTopics feed it data later.
        topicAdapter = new SearchHtmlTopicAdapter(resultList, new ArrayList<>());
        resultList.setAdapter(topicAdapter);
    }

    private void initListeners() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtils.hideSoftKeyboard(searchInput, SearchTopicActivity.this);
                // The button's label decides its role: the cancel label, set while the input is
                // empty, closes the screen, and the search label starts a search.
                if (searchButton.getText().equals(getResources().getString(R.string.cancel))) {
                    finishWithAnim(SearchTopicActivity.this);
                } else if (searchButton.getText().equals(getResources().getString(R.string.search))) {
                    if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                        ToastUtils.showShortToast(getString(R.string.input_topic_community_tip));
                    } else {
                        // The trimmed query is saved to history before the request, and each new
                        // search resets to page 1 with loadType 0 so the callbacks clear the old
                        // results.
                        historyStore.addTopicRecord(searchInput.getText().toString().trim());
                        pageNo = 1;
                        loadType = 0;
                        loadTopics(pageNo);
                    }
                }
            }
        });

        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one Enter press starts one search rather than
                // one for the down event and another for the up event.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    AndroidUtils.hideSoftKeyboard(searchInput, SearchTopicActivity.this);
                    if (searchInput.getText().toString().trim().isEmpty()) {
                        ToastUtils.showShortToast(getString(R.string.input_topic_community_tip));
                    } else {
                        historyStore.addTopicRecord(searchInput.getText().toString().trim());
                        pageNo = 1;
                        loadType = 0;
                        loadTopics(pageNo);
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // normal key handling.
                return false;
            }
        });

        historyFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both the stored records and the in-memory list before hiding the history
                // view, so a later loadHistory finds nothing to show.
                historyStore.clearTopicRecords();
                historyItems.clear();
                historyAdapter.notifyDataSetChanged();
                historyList.setVisibility(View.GONE);
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit: an empty trimmed input returns to the history state,
                // reloading it from the store and hiding any results; any other input hides the
                // history and offers search.
                if (searchInput.getText().toString().trim().isEmpty()) {
                    searchButton.setText(getResources().getString(R.string.cancel));
                    deleteButton.setVisibility(View.GONE);
                    historyList.setVisibility(View.VISIBLE);
                    loadHistory();
                    statusView.setVisibility(View.GONE);
                    resultList.setVisibility(View.GONE);
                } else {
                    searchButton.setText(getResources().getString(R.string.search));
                    deleteButton.setVisibility(View.VISIBLE);
                    historyList.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        topicAdapter.addLoadMoreScrollListener(resultList, new BaseRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int pageSize) {
                // The adapter's page value is used as the page number to fetch; the loading check
                // skips the call while a request is pending, and loadType 2 tells the callbacks to
                // append.
                if (!loading) {
                    loadType = 2;
                    loadTopics(pageSize);
                }
            }
        });

        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns page 1 only when there is a query; with an empty input the tap does
                // nothing.
                if (!searchInput.getText().toString().trim().isEmpty()) {
                    pageNo = 1;
                    loadType = 0;
                    loadTopics(pageNo);
                }
            }
        });

        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.printInfo("点击位置：" + position);
                // Setting the text fires the TextWatcher, which hides the history and switches the
                // button to search before the request starts; this path does not write the query
                // to history again.
                searchInput.setText(historyItems.get(position));
                searchInput.setSelection(searchInput.getText().toString().trim().length());
                pageNo = 1;
                loadType = 0;
                loadTopics(pageNo);
            }
        });

        topicAdapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // The last adapter position is ignored; other positions index topics directly, so
                // the list and the adapter must hold the same items in the same order.
                if (position != topicAdapter.getItemCount() - 1) {
                    AndroidUtils.hideSoftKeyboard(searchInput, SearchTopicActivity.this);
                    try {
                        Intent topicDetailIntent = new Intent(SearchTopicActivity.this, TopicDetailActivity.class);
                        Logger.printInfo("1标题为：" + topics.get(position).d_title);
                        // d_title may hold HTML markup; Html.fromHtml turns it into styled text,
                        // and concatenating with an empty string makes it a plain String for the
                        // extra.
                        String content = Html.fromHtml(topics.get(position).d_title) + "";
                        Logger.printInfo("2标题为：" + content);
                        topicDetailIntent.putExtra("topic_detail_title", content);
                        // d_id is a string parsed to int; a non-numeric id throws
                        // NumberFormatException, which the catch below swallows, so the tap then
                        // opens nothing.
                        topicDetailIntent.putExtra("topic_detail_id", Integer.parseInt(topics.get(position).d_id));
                        startActivityWithAnim(SearchTopicActivity.this, topicDetailIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtils.hideSoftKeyboard(searchInput, SearchTopicActivity.this);
                // Clearing the text also fires the TextWatcher's empty-input branch.
                searchInput.setText("");
                historyList.setVisibility(View.VISIBLE);
                loadHistory();
                statusView.setVisibility(View.GONE);
                resultList.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen resumes, the query is cleared and the paging state reset, so it
        // comes back to the history view; loading is reset so a flag left set cannot block the
        // next search.
        searchInput.setText("");
        if (searchInput.getText().toString().trim().isEmpty()) {
            searchButton.setText(getResources().getString(R.string.cancel));
            deleteButton.setVisibility(View.GONE);
            historyList.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.GONE);
            resultList.setVisibility(View.GONE);
        } else {
            searchButton.setText(getResources().getString(R.string.search));
            deleteButton.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.VISIBLE);
        }
        loadHistory();
        pageNo = 1;
        loadType = 0;
        loading = false;
    }

    /**
     * 加载历史记录
     */
    private void loadHistory() {
        // Copies the store's records into the adapter's list; when the store returns null or
        // nothing, the history view is hidden instead.
        List<String> tmpItems = historyStore.getTopicRecords();
        if (tmpItems != null && tmpItems.size() > 0) {
            historyItems.clear();
            historyList.setVisibility(View.VISIBLE);
            historyItems.addAll(tmpItems);
        } else {
            historyList.setVisibility(View.GONE);
        }
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * 搜索话题
     *
     * @param pn
     */
    private void loadTopics(int pn) {
        if (!loading) {
            if (topicPresenter == null) {
                topicPresenter = new SearchTopicPresenter(this);
            }
            // pageNo is set before the request so that showTopics hands the matching page
            // number to the adapter.
            pageNo = pn;
            // Requests 10 topics per page for the trimmed input; e.g. a new search asks for page
            // 1, and scrolling then asks for the page the adapter supplies.
            topicPresenter.searchTopics(RequestParams.contentPageParams(pageNo, 10, searchInput.getText().toString().trim()));
        }
    }

    @Override
    public void showLoading() {
        historyList.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.VISIBLE);
        // Only a fresh search clears the old results and shows the full-screen loading state; a
        // next-page load keeps the current list on screen.
        if (loadType == 0) {
            topics.clear();
            topicAdapter.updateData(topics, 1);
            statusView.showLoading();
        }
        // Set here rather than in loadTopics, so the guard takes effect once the presenter has
        // called back.
        loading = true;
    }

    @Override
    public void showTopics(DynamicListResponse response) {
        if (response._data != null && response._data.size() > 0) {
            statusView.showContent();
            // A fresh search replaces the list and a next page appends; the adapter gets just this
            // response's items with pageNo, e.g. 1 for a new search and 2 for the first load-more.
            if (loadType == 0) {
                topics.clear();
            }
            topics.addAll(response._data);
            topicAdapter.updateData(response._data, pageNo);
        } else {
            // With no items, a fresh search that has nothing on screen shows the empty state and a
            // toast, while a next-page load just tells the load-more helper to finish.
            if (loadType == 0 && topics.size() <= 0) {
                statusView.showEmpty();
                ToastUtils.showShortToast(getString(R.string.no_search_content));
            } else if (loadType == 2) {
                topicAdapter.getLoadMoreHelper().finishLoadMore();
            }
        }
    }

    @Override
    public void showEmpty() {
        // An empty answer to a fresh search shows the empty state and a toast; for a next page it
        // only finishes the load-more helper.
        if (loadType == 0) {
            Logger.printInfo("没有数据");
            statusView.showEmpty();
            ToastUtils.showShortToast(getString(R.string.no_search_content));
        } else {
            topicAdapter.getLoadMoreHelper().finishLoadMore();
        }
    }

    @Override
    public void showError(String errorCode, String msg) {
        // A failure is shown full-screen only when a fresh search has nothing to display, as the
        // no-network view when offline and the generic error otherwise; in any other case the
        // message goes to a toast and the load-more helper is finished.
        if (loadType == 0 && topics.size() <= 0) {
            if (NetworkUtil.isNetworkAvailable(this)) {
                statusView.showError();
            } else {
                statusView.showNoNetwork();
            }
        } else {
            ToastUtils.showShortToast(msg);
            topicAdapter.getLoadMoreHelper().finishLoadMore();
        }
    }

    @Override
    public void hideLoading() {
        // Clears the flag set in showLoading, so the next loadTopics call may send a request.
        loading = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (topicPresenter != null) {
            // Detaches this screen from the presenter on destroy; the presenter exists only if a
            // search was started.
            topicPresenter.detachView();
        }
    }
}
