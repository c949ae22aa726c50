/*
 * Shows the user's wallet: a header with the balance, today's amount and one month's spending and
 * income, above that month's records in a paged list. Requests go through WalletPresenter, whose
 * callbacks run onWalletStart, then onWalletSuccess or onWalletError, then onWalletFinish. The
 * loading flag they toggle makes resume, pull refresh, load more and month pick skip sending while
 * a request is pending. loadMode tells the callbacks whether a reply is a first page (0), which
 * replaces rows and redraws the header, or a further page (2), which appends. The chosen month and
 * year live only in header text and are parsed back on each reload.
 */
package com.galsario.galsario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import com.galsario.galsario.R;
import com.galsario.galsario.adapter.BaseRecyclerViewAdapter;
import com.galsario.galsario.adapter.WalletAdapter;
import com.galsario.galsario.model.BalanceData;
import com.galsario.galsario.model.BalanceRecord;
import com.galsario.galsario.model.BalanceResponse;
import com.galsario.galsario.presenter.UserInfoPresenter;
import com.galsario.galsario.presenter.WalletPresenter;
import com.galsario.galsario.view2.WalletView;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.dialog.MonthPickerDialog;
import com.galsario.galsario.view.multistatus.MultipleStatusView;
import com.galsario.galsario.view.pulltorefresh.PtrCommonFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * des:我的钱包
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener, WalletView {
    private LinearLayout walletLayout;
    private TextView balanceView;
    private TextView todayExpenseIncomeView;
    private TextView withDrawView;
    private View middleView;
    private TextView rechargeView;
    private LinearLayout dateLayout;
    private TextView monthView;
    private TextView yearView;
    private TextView monthExpenseView;
    private TextView monthIncomeView;
    private RecyclerView recyclerView;
    private PtrCommonFrameLayout refreshLayout;
    private MultipleStatusView statusView;

    private boolean loading = false;
    private UserInfoPresenter walletPresenter;
    private WalletPresenter presenter;
    private WalletAdapter adapter;
    /**
     * Accumulates every record loaded for the current month; it is cleared when a first page
     * arrives.
     */
    private List<BalanceRecord> records;
    /**
     * Reset to 1 before each first-page load.
     */
    private int page = 1;
    // 0：首次加载，2：加载更多
    private int loadMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        // No request is sent here; the first load happens in onResume, which runs right after
        // creation.
        initViews();
        bindListeners();
    }

    private void initViews() {
        setupToolbar(getString(R.string.my_wallet), this, 0, "", 8);
        records = new ArrayList<>();
        recyclerView = (RecyclerView) findView(R.id.rv_wallet);
        statusView = (MultipleStatusView) findView(R.id.multipleStatusView);
        refreshLayout = (PtrCommonFrameLayout) findView(R.id.content_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, 0);

        adapter = new WalletAdapter(recyclerView, new ArrayList<BalanceRecord>());
        recyclerView.setAdapter(adapter);

        // The header is inflated without a parent, so its layout params are set by hand to the
        // full screen width. It is then added to the adapter as a header row above the records.
        View view = View.inflate(this, R.layout.item_wallet_header, null);
        walletLayout = (LinearLayout) view.findViewById(R.id.ll_wallet);
        walletLayout.setLayoutParams(new LinearLayout.LayoutParams(AndroidUtils.getScreenWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT));
        balanceView = (TextView) view.findViewById(R.id.tv_balance);
        todayExpenseIncomeView = (TextView) view.findViewById(R.id.tv_today_expense_income);
        withDrawView = (TextView) view.findViewById(R.id.tv_with_draw);
        middleView = (View) view.findViewById(R.id.view_wallet_middle);
        rechargeView = (TextView) view.findViewById(R.id.tv_wallet_recharge);
        dateLayout = (LinearLayout) view.findViewById(R.id.ll_wallet_date);
        monthView = (TextView) view.findViewById(R.id.tv_wallet_month);
        yearView = (TextView) view.findViewById(R.id.tv_wallet_year);
        monthExpenseView = (TextView) view.findViewById(R.id.tv_wallet_month_expense);
        monthIncomeView = (TextView) view.findViewById(R.id.tv_wallet_month_income);
        adapter.addHeaderView(view);

        setupPullRefresh(refreshLayout);
        // The presenter is created here, before onResume first calls loadRecords through it.
        if (presenter == null) {
            presenter = new WalletPresenter(this);
        }
    }

    /**
     * Must run after initViews, which looks up these views and creates the adapter.
     */
    private void bindListeners() {
        withDrawView.setOnClickListener(this);
        rechargeView.setOnClickListener(this);
        dateLayout.setOnClickListener(this);

        adapter.addLoadMoreScrollListener(recyclerView, new BaseRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int pageNum) {
                // A page asked for while a request is pending is dropped, not queued.
                if (loading) {
                    return;
                }
                loadMode = 2;
                // Month and year are read from the header labels. For example, "3月" split on "月"
                // gives 3. The year label, written as "/" plus the year plus "年", is split on "/"
                // and then on "年" to leave only the digits, so the labels must keep the shape
                // reloadFirstPage gives them.
                int month = Integer.parseInt(monthView.getText().toString().trim().split("月")[0]);
                int year = Integer.parseInt(yearView.getText().toString().trim().split("/")[1].split("年")[0]);
                // pageNum is supplied by the adapter's load-more listener.
                loadRecords(year, month, pageNum);
            }
        });
    }

    @Override
    public void onFloatingClick() {
        // Scrolls the list back to the top; nothing happens if the list view has not been looked
        // up yet.
        if (recyclerView != null) recyclerView.smoothScrollToPosition(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the labels reset to the current month and the
        // list restarts at page 1, unless a load is in flight.
        reloadFirstPage();
    }


    private void reloadFirstPage() {
        if (loading) {
            return;
        }
        //默认加载第一页
        page = 1;
        loadMode = 0;
        // The labels are written in the "N月" and "/N年" shapes that the parsers in onLoadMore,
        // onPullRefresh and the month picker expect.
        monthView.setText(AndroidUtils.getCurrentMonth() + "月");
        yearView.setText("/" + AndroidUtils.getCurrentYear() + "年");
        loadRecords(AndroidUtils.getCurrentYear(), AndroidUtils.getCurrentMonth(), page);
    }

    @Override
    protected void onPullRefresh() {
        super.onPullRefresh();
        if (loading) {
            return;
        }
        // Unlike onResume, a pull refresh keeps the month shown in the header and reloads that
        // month's first page.
        page = 1;
        loadMode = 0;
        int month = Integer.parseInt(monthView.getText().toString().trim().split("月")[0]);
        int year = Integer.parseInt(yearView.getText().toString().trim().split("/")[1].split("年")[0]);
        loadRecords(year, month, page);
    }

    private void loadRecords(int year, int month, int page) {
        // page is stored only when a request is really sent, so onWalletSuccess passes the adapter
        // the page that was asked for.
        if (!loading) {
            this.page = page;
            presenter.loadWallet(RequestParams.monthlyStatParams(UserManager.getUserId(), year, month, page, 10));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_wallet_recharge:
                startActivityWithAnim(this, new Intent(this, RechargeActivity.class));
                break;

            case R.id.tv_with_draw:
                startActivityWithAnim(this, new Intent(this, WithDrawActivity.class));
                break;

            case R.id.ll_wallet_date:
                // The dialog opens with the month label currently shown.
                final MonthPickerDialog dialog = new MonthPickerDialog(this, monthView.getText().toString().trim());
                dialog.show();
                dialog.setOnMonthSelectListener(new MonthPickerDialog.OnMonthSelectListener() {
                    @Override
                    public void onMonthSelected(String month) {
                        Logger.printInfo("月份为：" + month);
                        // The dialog closes even when a load is pending; in that case the pick is
                        // ignored and the label keeps its old month.
                        dialog.dismiss();
                        if (loading) {
                            return;
                        }
                        // The label is updated before the empty check, so an empty pick clears the
                        // label without sending a request.
                        monthView.setText(month);
                        page = 1;
                        loadMode = 0;
                        if (!TextUtils.isEmpty(month)) {
                            String s = month.trim();
                            int mon = Integer.parseInt(s.split("月")[0]);
                            int y = Integer.parseInt(yearView.getText().toString().trim().split("/")[1].split("年")[0]);
                            loadRecords(y, mon, page);
                        }
                    }
                });
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onWalletStart() {
        loading = true;
    }

    @Override
    public void onWalletSuccess(BalanceResponse response) {
        // Any non-null data other than the empty-string case counts as a reply with content.
        if (response._data != null && !(response._data.equals(""))) {
            statusView.showContent();
            refreshLayout.setVisibility(View.VISIBLE);

            // Header figures are redrawn only for a first page, so loading further pages leaves
            // the summary unchanged.
            if (loadMode == 0) {
                showSummary(response._data);
            }

            if (response._data.record != null) {
                if (loadMode == 0) {
                    records.clear();
                }
                records.addAll(response._data.record);
                // The adapter receives only this reply's batch plus the requested page, e.g. page
                // 1 after a refresh or the load-more pageNum afterwards. records meanwhile keeps
                // the running total.
                adapter.updateData(response._data.record, page);
            }

        } else {
            // An empty first page hides the list and shows the empty state, while an empty later
            // page leaves the rows already loaded on screen.
            if (loadMode == 0) {
                statusView.showEmpty();
                refreshLayout.setVisibility(View.GONE);
            } else {
                statusView.showContent();
                refreshLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showSummary(BalanceData data) {
        balanceView.setText(AndroidUtils.formatTwoDecimals(data.u_balance));

        // With u_host 0, today's amount is shown as spending, and withdraw, the divider and the
        // monthly income are hidden. With 1, it is shown as income with a leading plus, and those
        // views are revealed. Any other value leaves that text and visibility as they were.
        if (data.u_host == 0) {
            todayExpenseIncomeView.setText(getString(R.string.today_expenses) + AndroidUtils.formatTwoDecimals(data.dayAmount));
            withDrawView.setVisibility(View.GONE);
            middleView.setVisibility(View.GONE);
            monthIncomeView.setVisibility(View.GONE);
        } else {
            if (data.u_host == 1) {
                todayExpenseIncomeView.setText(getString(R.string.today_income) + "+" + AndroidUtils.formatTwoDecimals(data.dayAmount));
                withDrawView.setVisibility(View.VISIBLE);
                middleView.setVisibility(View.VISIBLE);
                monthIncomeView.setVisibility(View.VISIBLE);
            }
        }
        // Each label is given back its own trimmed text, so the month and year the request was
        // made for stay shown.
        monthView.setText(monthView.getText().toString().trim());
        yearView.setText(yearView.getText().toString().trim());
        // Amounts pass through AndroidUtils.formatTwoDecimals for two-decimal display.
        monthExpenseView.setText("  支出" + AndroidUtils.formatTwoDecimals(data.spending));
        monthIncomeView.setText("收入" + AndroidUtils.formatTwoDecimals(data.income));
    }


    @Override
    public void onWalletError(String code, String message) {
        // Code "401" keeps the content and opens the kick-out dialog, whatever the loadMode.
        if ("401".equals(code)) {
            statusView.showContent();
            refreshLayout.setVisibility(View.VISIBLE);
            LoadingDialogs.showKickOutDialog(this);
        } else {
            // A failed first page replaces the list with an error screen or a no-network screen,
            // depending on connectivity.
            if (loadMode == 0) {
                if (NetworkUtil.isNetworkAvailable(this)) {
                    statusView.showError();
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    //没有网络情况
                    statusView.showNoNetwork();
                    refreshLayout.setVisibility(View.GONE);
                }
            } else if (loadMode == 2) {
                statusView.showContent();
                refreshLayout.setVisibility(View.VISIBLE);
                if (NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtils.showShortToast(code + message);
                } else {
                    ToastUtils.showShortToast(getString(R.string.no_network_desc));
                }
            }
        }
    }

    @Override
    public void onWalletFinish() {
        loading = false;
        // Ends the pull-to-refresh animation after success and failure alike.
        refreshLayout.refreshComplete();
    }
}
