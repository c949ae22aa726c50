/*
 * Shows the current user's invite orders as rows grouped under date headers, and lets the user
 * accept or refuse each one. Lazy load, pull-to-refresh, retry, a broadcast and scrolling to the
 * bottom all lead to requestFanList. Its presenter reports back through the InviteOrderListView
 * callbacks, which rebuild dataList, advance page and choose between the list, the empty view, an
 * error page or a toast. Accepting or refusing goes through a dialog into sendInviteOperation, and
 * the InviteActionView callbacks then update the chosen row in place. isLoading, loadType, page
 * and hasMore are shared by all these paths, so each caller sets loadType and page before calling
 * requestFanList.
 */
package com.galsario.galsario.fragment;

import android.app.Activity;
import android.app.Dialog;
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
import com.galsario.galsario.activity.AnchorManagerActivity;
import com.galsario.galsario.activity.AnchorManagerFanInviteDetailActivity;
import com.galsario.galsario.adapter.InviteAdapter;
import com.galsario.galsario.callback3.OnInviteDecisionListener;
import com.galsario.galsario.callback3.OnFanInvitesScrollTopListener;
import com.galsario.galsario.model.OrderItem;
import com.galsario.galsario.model.OrderListResponse;
import com.galsario.galsario.model.StringListResponse;
import com.galsario.galsario.presenter.InviteOrderPresenter;
import com.galsario.galsario.presenter.InviteActionPresenter;
import com.galsario.galsario.view2.InviteActionView;
import com.galsario.galsario.view2.InviteOrderListView;
import com.galsario.galsario.receiver.InviteRefreshReceiver;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.dialog.BottomConfirmDialog;
import com.galsario.galsario.view.dialog.InviteRefuseDialog;
import com.galsario.galsario.view.multistatus.MultipleStatusView;
import com.galsario.galsario.view.pulltorefresh.PtrCommonFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class AnchorFanInviteFragment extends BaseFragment implements InviteActionView, InviteOrderListView {

    private InviteAdapter adapter;
    /**
     * Holds String date headers and OrderItem rows together in display order. ListView and adapter
     * positions index it directly, so every use must check or cast the element type.
     */
    private List<Object> dataList;
    private PtrCommonFrameLayout refreshLayout;
    private MultipleStatusView statusView;
    private ListView listView;
    private LinearLayout emptyView;
    private TextView inviteButton;
    private InviteOrderPresenter fanListPresenter;
    private InviteActionPresenter invitePresenter;
    private InviteRefreshReceiver refreshReceiver;
    private Dialog loadingDialog;
    private InviteRefuseDialog refuseDialog;
    private BottomConfirmDialog agreeDialog;

    /**
     * True from onInviteOrderListStart until onInviteOrderListFinish; while it is set, refreshes,
     * broadcasts and load-more scrolls send no request.
     */
    private boolean isLoading = false;
    /**
     * Read by the list callbacks: 0 clears dataList on a non-empty result and picks the
     * empty-state handling, while 2 appends.
     */
    private int loadType = 0; // 0：刷新   2：加载更多
    /**
     * Next page to request, starting at 1; reset to 1 on every refresh and advanced by one after
     * each non-empty result.
     */
    private int page = 1;
    /**
     * Written on every onScroll and read when scrolling stops, to decide whether to load more.
     */
    private boolean isAtBottom = false;
    /**
     * True when the last non-empty page had at least 10 items; an empty result leaves it
     * unchanged.
     */
    private boolean hasMore = false;
    /**
     * When set, it receives each scroll event before the fragment's own handling.
     */
    private AbsListView.OnScrollListener userScrollListener;
    private int operationType = 0;//操作类型：2 拒绝，3 接单
    private int selectedPosition = 0;//操作选择的Item position


    /**
     * Creates the fragment with an empty argument bundle; no arguments are read back.
     */
    public static AnchorFanInviteFragment newInstance() {
        Bundle bundle = new Bundle();
        AnchorFanInviteFragment fragment = new AnchorFanInviteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_anchor_manager_fan_invite;
    }

    @Override
    protected void initView() {
        dataList = new ArrayList<>();
        statusView = (MultipleStatusView)findView(R.id.multipleStatusView);
        refreshLayout = (PtrCommonFrameLayout)findView(R.id.content_view);
        listView = (ListView)findView(R.id.lv_fan_list);
        emptyView = (LinearLayout)findView(R.id.ll_empty_view);

        inviteButton = (TextView)findView(R.id.tv_invite_fan);

        adapter = new InviteAdapter(context, dataList);
        listView.setAdapter(adapter);

        setupRefresh(refreshLayout);
    }

    @Override
    protected void onLazyLoad() {
        // The first visible load starts over at page 1 in refresh mode.
        page = 1;
        loadType = 0;
        requestFanList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver stays active for the
        // fragment's whole lifetime, not only while it is visible.
        registerReceiver();
    }

    private void registerReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(AppConstants.ANCHOR_FAN_INVITE_REFRESH_KEY);
            refreshReceiver = new InviteRefreshReceiver();
            context.registerReceiver(refreshReceiver, filter);
            refreshReceiver.setListener(new InviteRefreshReceiver.Callback() {
                @Override
                public void onRefresh() {
                    // A broadcast that arrives during a request is dropped, not queued, so that
                    // refresh never happens later.
                    if (isLoading) {
                        return;
                    }
                    page = 1;
                    loadType = 0;
                    requestFanList();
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
                try {
                    // Date header rows are Strings and open nothing.
                    if (dataList.get(position) instanceof String) {
                        Logger.printInfo("点击了日期：" + position);
                    } else {
                        Logger.printInfo("点击了：" + position);
                        OrderItem item = (OrderItem)dataList.get(position);
                        Intent intent = new Intent(context, AnchorManagerFanInviteDetailActivity.class);
                        // uid and i_id must be numeric strings; otherwise parseInt throws
                        // NumberFormatException, which the catch below absorbs, so the tap does
                        // nothing.
                        intent.putExtra(AppConstants.USER_ID_KEY, Integer.parseInt(item.uid));
                        intent.putExtra(AppConstants.INVITE_ID_KEY, Integer.parseInt(item.i_id));
                        startActivityWithAnim(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        statusView.setOnRetryClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.printInfo("粉丝邀请列表，点击重试");
                page = 1;
                loadType = 0;
                requestFanList();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (userScrollListener != null) {
                    userScrollListener.onScrollStateChanged(view, scrollState);
                }

                // Load more fires only after scrolling stops at the bottom, the last page was full
                // and no request is running.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        isAtBottom && hasMore && !isLoading) {
                    Logger.printInfo("加载更多....");
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (userScrollListener != null) {
                    userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }

                // mark as at bottom when the last items are visible
                if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                    // With 20 rows, first visible 12 and 7 visible, 19 >= 19 holds, so the bottom
                    // counts as reached while the last row is still just off screen.
                    isAtBottom = true;
                } else {
                    isAtBottom = false;
                }
            }
        });

        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Logger.printInfo("粉丝邀请");

            }
        });

        // With any host other than AnchorManagerActivity the cast throws; the catch absorbs it and
        // scroll-to-top is simply not wired.
        try {
            ((AnchorManagerActivity)context).setRefreshListener(new OnFanInvitesScrollTopListener() {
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

        adapter.setListener(new OnInviteDecisionListener() {
            @Override
            public void onAccept(int position, final String id) {
                // Stored before the dialog so onInviteActionSuccess can update this row. It
                // indexes dataList, which includes the header rows.
                selectedPosition = position;
                Logger.printInfo("接单" + id);

                // One dialog is built on the first accept and reused for later ones.
                if (agreeDialog == null) {
                    agreeDialog = new BottomConfirmDialog(context, getString(R.string.agree_invite_tip), getString(R.string.agree_invite));
                }

                if (agreeDialog != null && !agreeDialog.isShowing()) {
                    agreeDialog.show();
                }

                // The listener is replaced on every tap, so confirming sends the id of the most
                // recently tapped row.
                agreeDialog.setListener(new BottomConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        operationType = 3;
                        // State 3 must agree with the operationType value checked in
                        // onInviteActionSuccess; 4 and the empty message are passed unchanged.
                        sendInviteOperation(id, 3, 4, "");
                        if (agreeDialog != null && agreeDialog.isShowing()) {
                            agreeDialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onRefuse(int position, final String id) {
                selectedPosition = position;
                Logger.printInfo("拒绝" + id);

                if (refuseDialog == null) {
                    refuseDialog = new InviteRefuseDialog(context);
                }

                if (refuseDialog != null && !refuseDialog.isShowing()) {
                    refuseDialog.show();
                }

                refuseDialog.setOnRefuseSubmitListener(new InviteRefuseDialog.OnRefuseSubmitListener() {
                    @Override
                    public void onRefuseSubmit(String reason, String other) {
                        operationType = 2;
                        // The reason and the extra text are joined with no separator, e.g. "A" and
                        // "B" send "AB".
                        sendInviteOperation(id, 2, 4, reason + other);
                    }
                });
            }
        });

    }

    /**
     * page is not changed here. onInviteOrderListSuccess already advanced it after the last
     * non-empty load.
     */
    private void loadMore() {
        // Mode 2 keeps the current rows, so the next page is appended after them.
        loadType = 2;
        requestFanList();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // A pull-to-refresh during a request sends nothing; the spinner still stops when that
        // request's finish callback runs.
        if (isLoading) {
            return;
        }
        loadType = 0;
        page = 1;
        requestFanList();
    }

    private void requestFanList() {
        // Calls made while a request runs are ignored, but callers have already changed page and
        // loadType by then.
        if (!isLoading) {
            if (fanListPresenter == null) {
                fanListPresenter = new InviteOrderPresenter(this);
            }
            // The page size of 10 must match the hasMore check in onInviteOrderListSuccess.
            fanListPresenter.loadInviteOrders(RequestParams.userFlagPageParams(UserManager.getUserId(), page, 10, 1));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both presenters are detached and any open dialog is dismissed before the receiver
        // registered in onCreate is removed.
        if (fanListPresenter != null) {
            fanListPresenter.detachView();
        }

        if (invitePresenter != null) {
            invitePresenter.detachView();
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (agreeDialog != null && agreeDialog.isShowing()) {
            agreeDialog.dismiss();
        }

        if (refuseDialog != null && refuseDialog.isShowing()) {
            refuseDialog.dismiss();
        }

        if (refreshReceiver != null) {
            context.unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void onInviteOrderListStart() {
        // This flag is what makes requestFanList and the refresh paths reject further calls until
        // the finish callback.
        isLoading = true;
    }

    @Override
    public void onInviteOrderListSuccess(OrderListResponse orderListResponse) {
        // On a non-empty page, refresh mode clears the old rows first; then each item is added,
        // preceded by its date header when that date is new.
        if (orderListResponse._data != null && orderListResponse._data.size() > 0) {
            emptyView.setVisibility(View.GONE);
            statusView.showContent();
            if (loadType == 0) {
                dataList.clear();
            }
            Logger.printInfo("粉丝邀请列表数据：" + orderListResponse._data.size());

            // 每个日期第一次出现时，先插入日期标题
            for (int i = 0; i < orderListResponse._data.size(); i++) {
                // Headers are matched against every String already in dataList, including ones
                // from earlier pages. Example: if dataList holds header D1 and items dated D1, D1,
                // D2 arrive, no second D1 header is added and the tail becomes item, item, D2,
                // item. An item with an empty date gets no header.
                boolean isExist = false;
                for (Object object : dataList) {
                    if (((object instanceof String)) && (object.equals(orderListResponse._data.get(i).i_date))) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist && !TextUtils.isEmpty(orderListResponse._data.get(i).i_date)) {
                    dataList.add(orderListResponse._data.get(i).i_date);
                }
                dataList.add(orderListResponse._data.get(i));
            }
            adapter.notifyDataSetChanged();

            // Uses the page size 10 sent in requestFanList: 10 items give hasMore true, 7 give
            // false.
            if (orderListResponse._data.size() >= 10) {
                hasMore = true;
            } else {
                hasMore = false;
            }

            // Advanced only here, so the next loadMore asks for the page after the one just shown.
            page++;

        } else {
            // An empty result never clears dataList: in refresh mode the empty view appears only
            // when there are no rows, and load more just keeps the list.
            if (loadType == 0) {
                if (dataList.size() <= 0) {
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
    public void onInviteOrderListError(String errorCode, String error) {
        // Code 201 is handled the same way as an empty list result.
        if (errorCode.equals("201")) {
            if (loadType == 0) {
                if (dataList.size() <= 0) {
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

        } else if (errorCode.equals("401")) {
            // 401 shows the kick-out dialog and leaves the list views unchanged.
            LoadingDialogs.showKickOutDialog((Activity)context);
        } else if (loadType == 0 && dataList.size() <= 0) {
            // A failed first load with nothing on screen gets a full-page state, chosen by whether
            // the device has a network at this moment.
            if (NetworkUtil.isNetworkAvailable(context)) {
                emptyView.setVisibility(View.GONE);
                statusView.showError();
            } else {
                emptyView.setVisibility(View.GONE);
                statusView.showNoNetwork();
            }
        } else {
            // Otherwise the rows already shown stay and the server's message is toasted.
            emptyView.setVisibility(View.GONE);
            statusView.showContent();
            ToastUtils.showShortToast(error);
        }
    }


    @Override
    public void onInviteOrderListFinish() {
        // Runs after both success and error; it stops the pull-to-refresh animation and lets the
        // next request through.
        refreshLayout.refreshComplete();
        isLoading = false;
    }

    /**
     * Results come back through the InviteActionView callbacks. The presenter is created on first
     * use.
     */
    private void sendInviteOperation(String id, int state, int limit, String msg) {
        if (invitePresenter == null) {
            invitePresenter = new InviteActionPresenter(this);
        }

        invitePresenter.updateInvite(id, RequestParams.reviewParams(state, limit, msg));
    }

    @Override
    public void showLoading() {
        // The dialog is created on first use and reused; onDestroy dismisses it if it is still
        // showing.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogs.createLoadingDialog(context);
        }

        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onInviteActionSuccess(StringListResponse responses) {
        // operationType and selectedPosition come from the latest accept or refuse tap, so a
        // second tap before this response arrives changes which row is updated.
        if (operationType == 2) {
            // The row's i_state is set locally to the new state instead of reloading the list.
            ToastUtils.showShortToast(getString(R.string.order_invite_status_refuse_two));
            ((OrderItem)dataList.get(selectedPosition)).i_state = "2";
            adapter.notifyDataSetChanged();
        } else if (operationType == 3) {
            ToastUtils.showShortToast(getString(R.string.agree_invite_success));
            ((OrderItem)dataList.get(selectedPosition)).i_state = "3";
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onInviteActionError(String errorCode, String error) {
        // The message depends only on current connectivity; errorCode and error are not shown.
        if (NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.showShortToast("网络异常，请重试！");
        } else {
            ToastUtils.showShortToast(getString(R.string.no_network_desc));
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
