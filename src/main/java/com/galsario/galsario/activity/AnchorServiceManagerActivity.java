/*
 * Shows a host's six service types (0 to 5) as a list in which the ones the server returns are
 * marked active. onResume and pull refresh both go through loadData, which asks
 * AllServicesPresenter for the user's services unless a request is already running. The presenter
 * reports back through the ServiceListView callbacks in the order start, then loaded, empty or
 * error, then finish; the start and finish callbacks set and clear the requesting flag that
 * loadData checks. Each load rebuilds the list from six default entries and overlays the server
 * items on them. Tapping a row opens one of two editor screens depending on its type.
 */
package com.galsario.galsario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import com.galsario.galsario.R;
import com.galsario.galsario.adapter.BaseRecyclerViewAdapter;
import com.galsario.galsario.adapter.ServiceManagerAdapter;
import com.galsario.galsario.model.ServiceItem;
import com.galsario.galsario.model.ServiceListResponse;
import com.galsario.galsario.model2.TrackPositionBean;
import com.galsario.galsario.presenter.AllServicesPresenter;
import com.galsario.galsario.view2.ServiceListView;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.multistatus.MultipleStatusView;
import com.galsario.galsario.view.pulltorefresh.PtrCommonFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 主播服务管理Activity
 */
public class AnchorServiceManagerActivity extends BaseActivity implements ServiceListView {

    /**
     * Hidden until the first response arrives; the callbacks then switch it between content, error
     * and no-network pages.
     */
    private MultipleStatusView statusView;

    private PtrCommonFrameLayout contentFrame;

    private RecyclerView recyclerView;

    private ServiceManagerAdapter adapter;

    /**
     * Handed to the adapter in initViews and never reassigned, so every change is made in place
     * and followed by notifyDataSetChanged.
     */
    private List<ServiceItem> serviceList;

    private AllServicesPresenter presenter;

    /**
     * Set by onServiceListStart and cleared by onServiceListFinish; while set, loadData sends no new
     * request.
     */
    private boolean requesting = false;

    /**
     * Read from the "is_from_page" extra; when it is 1, both the toolbar back button and the
     * system back key leave through exitToHome instead of a plain finish.
     */
    private int fromPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_service_manager);
        initViews();
        initListeners();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (getIntent() != null) {
            // Only fromPage is refreshed for a reused instance; the views and list keep their
            // state until the next onResume load.
            fromPage = getIntent().getIntExtra("is_from_page", 0);
        }
    }

    private void initViews() {
        setupToolbar(getString(R.string.anchor_service_manager), this, 0, getString(R.string.save), View.GONE);
        fromPage = getIntent().getIntExtra("is_from_page", 0);
        serviceList = new ArrayList<>();

        statusView = (MultipleStatusView) findViewCompat(R.id.multipleStatusView);
        statusView.setVisibility(View.GONE);
        contentFrame = (PtrCommonFrameLayout) findViewById(R.id.content_view);
        recyclerView = (RecyclerView) findViewCompat(R.id.rv_anchor_service_manage);
        setupPullRefresh(contentFrame);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, 0);
        adapter = new ServiceManagerAdapter(recyclerView, serviceList);
        recyclerView.setAdapter(adapter);
        // Paging is switched off because the whole service list comes back in one response; the
        // load-more footer is only shrunk to 6 dp rather than removed.
        adapter.setLoadMoreEnabled(false);
        adapter.getLoadMoreHelper().getFooterView().getLayoutParams().height = AndroidUtils.dp2px(this, 6);
        View footerView = View.inflate(this, R.layout.item_anchor_service_manager_footer, null);
        adapter.addFooterView(footerView);
    }

    @Override
    public void onBackPressed() {
        if (fromPage == 1) {
            exitToHome();
        } else {
            super.onBackPressed();
        }
    }

    private void exitToHome() {
        // Posts TrackPositionBean(3) on the EventBus before finishing, so another screen can react
        // to leaving this page this way.
        EventBus.getDefault().post(new TrackPositionBean(3));
        finishWithAnim(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The load is sent before the host check, so a user whose u_host is 0 still triggers one
        // request as the screen closes.
        loadData();
        if (UserManager.getUserInfo().u_host == 0) {
            finishWithAnim(this);
        }
    }

    private void loadData() {
        if (presenter == null) {
            presenter = new AllServicesPresenter(this);
        }
        // A pull refresh during a running request sends nothing; that request's onServiceListFinish
        // ends the refresh.
        if (!requesting) {
            presenter.loadAllServices(UserManager.getUserId());
        }
    }

    @Override
    protected void onPullRefresh() {
        super.onPullRefresh();
        loadData();
    }

    private void initListeners() {
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.printInfo("点击刷新重试");
                loadData();
            }
        });

        adapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                Logger.printInfo("服务管理：" + position);
                // The last two adapter positions are skipped because they sit after the services,
                // where the footers added in initViews go. With the six service rows, the count is
                // 8, and positions 6 and 7 are ignored.
                if (position != adapter.getItemCount() - 1 && position != adapter.getItemCount() - 2) {
                    if (serviceList != null && serviceList.size() > 0) {
                        Logger.printInfo("选中的是：" + serviceList.get(position).s_type);
                        // Types "4" and "5" open the price screen; every other type opens the
                        // detail screen. Both receive the whole ServiceItem as a Serializable
                        // extra.
                        if (!"4".equals(serviceList.get(position).s_type) && !"5".equals(serviceList.get(position).s_type)) {
                            Intent intent = new Intent(AnchorServiceManagerActivity.this, AnchorServiceManagerDetailActivity.class);
                            intent.putExtra("service_manager_info", (Serializable) serviceList.get(position));
                            startActivityWithAnim(AnchorServiceManagerActivity.this, intent);
                        } else {
                            Intent intent = new Intent(AnchorServiceManagerActivity.this, SetYyAndZbPriceActivity.class);
                            intent.putExtra("service_manager_info", (Serializable) serviceList.get(position));
                            startActivityWithAnim(AnchorServiceManagerActivity.this, intent);
                        }
                    }
                }
            }
        });

        findViewCompat(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromPage == 1) {
                    exitToHome();
                } else {
                    finishWithAnim(AnchorServiceManagerActivity.this);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onServiceListStart() {
        requesting = true;
    }

    @Override
    public void onServiceListLoaded(ServiceListResponse response) {
        // Starts from the six inactive defaults every time, so a service missing from the latest
        // response falls back to status "0" instead of keeping an older value.
        showDefaultServices();
        if (response._data != null && response._data.size() > 0) {
            statusView.setVisibility(View.VISIBLE);
            contentFrame.setVisibility(View.VISIBLE);
            statusView.showContent();
            // For each default slot, any server item with the same s_type replaces the default in
            // place and is marked status "1". For example, if the response holds only type "2",
            // slot 2 becomes that server item with status "1", and slots 0, 1, 3, 4 and 5 stay
            // defaults. When several server items share a type, the last one wins; items whose
            // type is not "0" to "5" are dropped.
            for (int i = 0; i < serviceList.size(); i++) {
                for (int j = 0; j < response._data.size(); j++) {
                    if (response._data.get(j).s_type.equals(serviceList.get(i).s_type)) {
                        serviceList.remove(i);
                        response._data.get(j).status = "1";
                        serviceList.add(i, response._data.get(j));
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 展示默认的服务类型
     */
    private void showDefaultServices() {
        serviceList.clear();
        serviceList.add(new ServiceItem("0", "0"));
        serviceList.add(new ServiceItem("1", "0"));
        serviceList.add(new ServiceItem("2", "0"));
        serviceList.add(new ServiceItem("3", "0"));
        serviceList.add(new ServiceItem("4", "0"));
        serviceList.add(new ServiceItem("5", "0"));
        // Refreshes at once, so the defaults are drawn even when onServiceListLoaded then finds no
        // data to overlay.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onServiceListEmpty() {
        statusView.setVisibility(View.VISIBLE);
        contentFrame.setVisibility(View.VISIBLE);
        statusView.showContent();
        showDefaultServices();
    }

    @Override
    public void onServiceListError(String errorType, String message) {
        // A "401" error shows the kick-out dialog, but the status view below is still updated.
        if ("401".equals(errorType)) {
            LoadingDialogs.showKickOutDialog(this);
        }
        statusView.setVisibility(View.VISIBLE);
        if (NetworkUtil.isNetworkAvailable(this)) {
            // After any earlier load, serviceList already holds the six defaults, so a later
            // failure keeps the list on screen and shows a toast. Only a failure before any data
            // was shown falls through to the full error page.
            if (serviceList != null && serviceList.size() > 0) {
                contentFrame.setVisibility(View.VISIBLE);
                statusView.showContent();
                ToastUtils.showShortToast(getString(R.string.no_network));
            } else {
                contentFrame.setVisibility(View.GONE);
                statusView.showError();
            }
        } else {
            contentFrame.setVisibility(View.GONE);
            statusView.showNoNetwork();
        }
    }

    @Override
    public void onServiceListFinish() {
        requesting = false;
        // Ends the pull-to-refresh animation whichever way the request ended, including a refresh
        // that loadData skipped while this request was running.
        contentFrame.refreshComplete();
    }
}
