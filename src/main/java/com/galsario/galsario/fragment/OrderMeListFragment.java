/*
 * Shows the signed-in user's own orders as a paged pull-to-refresh list of RoomItem rows, with
 * date header strings inserted ahead of them, and lets the user open an order, rate it or go find
 * an anchor. Pages of 10 come from MyOrderPresenter through onMyOrderStart, a success or error
 * handler, and then onMyOrderFinish. The fields page, loadMode and loading link each request to
 * its response. A refresh asked for during a load, whether by pull or by the
 * ORDER_LIST_ME_REFRESH_KEY broadcast, is not queued. Ratings go through CommentOrderDialog and
 * CommentPresenter, and a success marks the row as rated without reloading.
 */
package com.galsario.galsario.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.activity.OrderDetailActivity;
import com.galsario.galsario.activity.OrderListActivity;
import com.galsario.galsario.adapter.OrderAdapter;
import com.galsario.galsario.callback3.OnMyOrdersScrollTopListener;
import com.galsario.galsario.callback3.OnOrderCommentClickListener;
import com.galsario.galsario.callback3.OnPageNavigationListener;
import com.galsario.galsario.receiver.MyOrderRefreshReceiver;
import com.galsario.galsario.model.RoomItem;
import com.galsario.galsario.model.RoomListResponse;
import com.galsario.galsario.presenter.CommentPresenter;
import com.galsario.galsario.presenter.MyOrderPresenter;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.dialog.CommentOrderDialog;
import com.galsario.galsario.view.multistatus.MultipleStatusView;
import com.galsario.galsario.view.pulltorefresh.PtrCommonFrameLayout;
import com.galsario.galsario.view2.OrderCommentView;
import com.galsario.galsario.view2.MyOrderView;

import java.util.ArrayList;
import java.util.List;

public class OrderMeListFragment extends BaseFragment implements MyOrderView, OrderCommentView {

    private OrderAdapter adapter;

    /**
     * Holds sc_time date strings and RoomItem orders in one list that the adapter shares; code
     * checks each entry's type before casting it.
     */
    private List<Object> items;

    private MultipleStatusView statusView;
    private PtrCommonFrameLayout refreshLayout;
    private ListView listView;
    private LinearLayout emptyView;
    private TextView goLookView;

    private AbsListView.OnScrollListener scrollListener;

    public static OrderMeListFragment newInstance() {
        Bundle args = new Bundle();
        OrderMeListFragment fragment = new OrderMeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_list_me;
    }

    @Override
    protected void initView() {
        items = new ArrayList<>();

        statusView = (MultipleStatusView) findView(R.id.multipleStatusView);
        refreshLayout = (PtrCommonFrameLayout) findView(R.id.content_view);
        listView = (ListView) findView(R.id.lv_order_list);
        emptyView = (LinearLayout) findView(R.id.ll_empty_view);
        // Opens the find-anchor page through the host's OnPageNavigationListener.
        goLookView = (TextView) findView(R.id.tv_look_anchor);

        adapter = new OrderAdapter(context, items);

        listView.setAdapter(adapter);

        setupRefresh(refreshLayout);
    }

    private OnPageNavigationListener listener;

    /**
     * Set in onMyOrderStart and cleared in onMyOrderFinish; no new request is sent while it is
     * true.
     */
    private boolean loading = false;

    private int loadMode = 0;//0下拉刷新 2加载更多

    /**
     * Starts at 1, is reset to 1 by every refresh, and moves forward only when a page with data
     * arrives.
     */
    private int page = 1;

    /**
     * Set on each scroll event to whether the list is at or one row short of its end.
     */
    private boolean scrolledToBottom = false;

    /**
     * True only when the last page with data had at least 10 rows.
     */
    private boolean hasMore = false;

    private Dialog loadingDialog;

    private MyOrderPresenter presenter;

    private CommentPresenter commentPresenter;

    private CommentOrderDialog ratingDialog;

    private MyOrderRefreshReceiver receiver;

    private int counter = 0;

    /**
     * Position passed by the adapter for the rate tap; onCommentSuccess uses it to find the row to
     * mark.
     */
    private int clickedPosition = 0;

    @Override
    protected void onLazyLoad() {
        page = 1;
        loadMode = 0;
        requestOrderList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregisterReceiver call in onDestroy.
        registerOrderReceiver();
    }

    private void registerOrderReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(AppConstants.ORDER_LIST_ME_REFRESH_KEY);
            receiver = new MyOrderRefreshReceiver();
            context.registerReceiver(receiver, filter);
            receiver.setListener(new MyOrderRefreshReceiver.Callback() {
                @Override
                public void onRefresh() {
                    // Scrolls to the top and asks for the first page again, with no deferral if a
                    // load is already running.
                    listView.smoothScrollToPosition(0);
                    page = 1;
                    loadMode = 0;
                    requestOrderList();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Date header rows only log the tap. There is no try/catch here, so every other
                // entry is expected to be a RoomItem.
                if (items.get(position) instanceof String) {
                    Logger.printInfo("点击了日期：" + position);
                } else {
                    Logger.printInfo("点击了：" + position);
                    RoomItem item = (RoomItem) items.get(position);
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    // The detail screen gets the signed-in user's id and the order's sc_id, with
                    // no parsing of strings.
                    intent.putExtra(AppConstants.USER_ID_KEY, UserManager.getUserId());
                    intent.putExtra(AppConstants.ORDER_ID_KEY, item.sc_id);
                    startActivityWithAnim(intent);
                }
            }
        });

        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.printInfo("订单列表，点击重试");
                page = 1;
                loadMode = 0;
                requestOrderList();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Triggers load-more only when scrolling is idle at the bottom, more pages may
                    // exist and nothing is loading.
                    if (scrolledToBottom && hasMore) {
                        if (!loading) {
                            Logger.printInfo("加载更多....");
                            loadMore();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Example: rows 5 through 13 visible out of 15 gives 5 + 9 = 14 >= 14, so the
                // bottom counts as reached.
                if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                    scrolledToBottom = true;
                } else {
                    scrolledToBottom = false;
                }
            }
        });

        goLookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.printInfo("查找主播");
                if (listener != null) {
                    listener.openFindAnchor();
                }
            }
        });

        // Any host other than OrderListActivity makes the cast throw; the catch then leaves this
        // tab without a scroll-to-top hook.
        try {
            OrderListActivity activity = (OrderListActivity) context;
            activity.setOrderRefresher(new OnMyOrdersScrollTopListener() {
                @Override
                public void onScrollTop() {
                    if (listView != null) {
                        listView.smoothScrollToPosition(0);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter.setOnOrderClickListener(new OnOrderCommentClickListener() {
            @Override
            public void onCommentClick(int position, RoomItem roomItem) {
                clickedPosition = position;
                if (roomItem != null) {
                    Logger.printInfo("我的订单评分：" + roomItem.u_id);
                    // Type 2 with the RoomItem in the first object slot, unlike the invite list's
                    // type 1.
                    ratingDialog = new CommentOrderDialog(context, 2, roomItem, null, null, null);
                    if (ratingDialog != null && !ratingDialog.isShowing()) {
                        ratingDialog.show();
                    }
                    ratingDialog.setListener(new CommentOrderDialog.CommentOrderListener() {
                        @Override
                        public void onSubmit(int star, int anonymous, String content) {
                            // Created lazily on the first submit and kept for later ratings.
                            if (commentPresenter == null) {
                                commentPresenter = new CommentPresenter(OrderMeListFragment.this);
                            }
                            // Uses the row's a_id and tt_id, both turned into strings, with final
                            // argument 0, plus the signed-in user's id, name and url.
                            commentPresenter.submitComment(RequestParams
                                    .evaluationParams("" + roomItem.a_id, UserManager.getUserId(),
                                            content, star, anonymous,
                                            UserManager.getUserInfo().u_name,
                                            UserManager.getUserInfo().u_url, "" + roomItem.tt_id, 0));
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks OnPageNavigationListener throws immediately.
        if (context instanceof OnPageNavigationListener) {
            listener = (OnPageNavigationListener) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement OnOrderListListener");
        }
    }

    private void loadMore() {
        // Switches to append mode, so onMyOrderSuccess keeps the existing rows.
        loadMode = 2;
        requestOrderList();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // A pull made during a load sends no new request; onMyOrderFinish still ends the pull
        // animation when the running load completes.
        if (loading) {
            return;
        }
        loadMode = 0;
        page = 1;
        requestOrderList();
    }

    private void requestOrderList() {
        // While a request is in flight, new requests are dropped, but callers have already set
        // page and loadMode. onMyOrderSuccess reads both when the response arrives.
        if (!loading) {
            if (presenter == null) {
                presenter = new MyOrderPresenter(this);
            }
            // The page size 10 here must match the hasMore threshold in onMyOrderSuccess.
            presenter.loadMyOrders(RequestParams
                    .userPageParams(UserManager.getUserId(), page, 10));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches both presenters, dismisses any showing dialog and unregisters the receiver
        // registered in onCreate.
        if (presenter != null) {
            presenter.detachView();
        }
        if (ratingDialog != null && ratingDialog.isShowing()) {
            ratingDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (commentPresenter != null) {
            commentPresenter.detachView();
        }
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    @Override
    public void onMyOrderStart() {
        loading = true;
    }

    @Override
    public void onMyOrderSuccess(RoomListResponse response) {
        // A missing or empty _data is handled as no more data, not as an error.
        if (response._data != null && response._data.size() > 0) {
            emptyView.setVisibility(View.GONE);
            statusView.showContent();
            // A refresh replaces the list; append mode keeps every earlier row.
            if (loadMode == 0) {
                items.clear();
            }
            Logger.printInfo("订单列表数据：" + response._data.size());
            for (int i = 0; i < response._data.size(); i++) {
                boolean flag = false;
                for (Object o : items) {
                    // Each date gets one header across the whole list. Example: items ["A", r1]
                    // plus a page [r2 at A, r3 at B] becomes ["A", r1, r2, "B", r3].
                    if (o instanceof String && o.equals(response._data.get(i).sc_time)) {
                        flag = true;
                        break;
                    }
                }
                // Rows with an empty sc_time are appended without a header.
                if (!flag && !TextUtils.isEmpty(response._data.get(i).sc_time)) {
                    items.add(response._data.get(i).sc_time);
                }
                items.add(response._data.get(i));
            }
            adapter.notifyDataSetChanged();
            // A 10-row page leaves paging open; for example, a 4-row page sets hasMore to false
            // and ends load-more.
            if (response._data.size() >= 10) {
                hasMore = true;
            } else {
                hasMore = false;
            }
            // Advanced only here, so an empty page or an error leaves page where it was.
            page++;
        } else {
            if (loadMode == 0) {
                // Shows the empty view only when a refresh found nothing and nothing was listed
                // before.
                if (items.size() <= 0) {
                    statusView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    statusView.showContent();
                }
            } else {
                emptyView.setVisibility(View.GONE);
                statusView.showContent();
            }
        }
    }

    @Override
    public void onMyOrderError(String code, String message) {
        // Code 201 is handled the same way as an empty page.
        if (code.equals("201")) {
            if (loadMode == 0) {
                if (items.size() <= 0) {
                    statusView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    statusView.showContent();
                }
            } else {
                emptyView.setVisibility(View.GONE);
                statusView.showContent();
            }
        } else if (code.equals("401")) {
            // Code 401 opens the kick-out dialog; this cast needs the host to be an Activity.
            LoadingDialogs.showKickOutDialog((Activity) context);
        } else {
            // Other codes: an empty list after a refresh shows the error or no-network state
            // depending on connectivity; if rows are already shown they stay, and the message
            // appears as a toast.
            if (loadMode == 0) {
                if (items.size() <= 0) {
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        emptyView.setVisibility(View.GONE);
                        statusView.showError();
                    } else {
                        emptyView.setVisibility(View.GONE);
                        statusView.showNoNetwork();
                    }
                } else {
                    emptyView.setVisibility(View.GONE);
                    statusView.showContent();
                    ToastUtils.showShortToast(message);
                }
            } else {
                emptyView.setVisibility(View.GONE);
                statusView.showContent();
                ToastUtils.showShortToast(message);
            }
        }
    }

    @Override
    public void onMyOrderFinish() {
        // Ends the pull animation after either outcome; no refresh that was asked for during the
        // load is replayed here.
        refreshLayout.refreshComplete();
        loading = false;
    }

    @Override
    public void showSubmitDialog() {
        // Each call builds a fresh dialog and replaces the field, so only the latest one can be
        // dismissed later.
        loadingDialog = LoadingDialogs.createLoadingDialogWithText(context, "正在提交中...");
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideSubmitDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onCommentSuccess() {
        ToastUtils.showShortToast(getString(R.string.comment_order_success));
        // Marks the row as rated in memory and redraws it; clickedPosition indexes items, which
        // mixes date strings with orders.
        RoomItem item = (RoomItem) items.get(clickedPosition);
        item.isDiscuss = "1";
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCommentError(String code, String message) {
        // Online, the server message is shown; offline, a generic no-network text is shown
        // instead.
        if (NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.showShortToast(message);
        } else {
            ToastUtils.showShortToast(getString(R.string.no_network_desc));
        }
    }

}
