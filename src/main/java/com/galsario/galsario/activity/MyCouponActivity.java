/*
 * Shows the signed-in user's coupons in a single pull-to-refresh list. onCreate builds the views,
 * sends the first request through CouponListPresenter and then attaches the use-coupon listener.
 * The presenter calls back onCouponStart, then onCouponSuccess or onCouponError, then
 * onCouponFinish. The loading flag that those callbacks set and clear keeps refreshes from
 * overlapping, and each successful non-empty reply replaces the whole list rather than appending
 * to it.
 */
package com.galsario.galsario.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import com.galsario.galsario.R;
import com.galsario.galsario.adapter.CouponAdapter;
import com.galsario.galsario.model.Coupon;
import com.galsario.galsario.model.CouponListResponse;
import com.galsario.galsario.model2.SeekPositionBean;
import com.galsario.galsario.presenter.CouponListPresenter;
import com.galsario.galsario.view2.CouponView;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.multistatus.MultipleStatusView;
import com.galsario.galsario.view.pulltorefresh.PtrCommonFrameLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * des :优惠券
 */
public class MyCouponActivity extends BaseActivity implements CouponView {
    private MultipleStatusView statusView;
    private PtrCommonFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyDescView;

    private CouponListPresenter presenter;
    private CouponAdapter adapter;
    /**
     * Holds the rows from the last non-empty reply; it is cleared and refilled on each such
     * success.
     */
    private List<Coupon> coupons;
    /**
     * True from onCouponStart until onCouponFinish.
     */
    private boolean loading;
    //第一页
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        initViews();
        loadCoupons();
        bindListeners();
    }

    private void initViews() {
        setupToolbar(getString(R.string.coupon), this, 0, "", 8);
        coupons = new ArrayList<>();
        statusView = (MultipleStatusView) findView(R.id.multipleStatusView);
        refreshLayout = (PtrCommonFrameLayout) findView(R.id.content_view);
        recyclerView = (RecyclerView) findView(R.id.rv_coupon);
        emptyDescView = (TextView) findView(R.id.tv_null_desc);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, 0);
        setupPullRefresh(refreshLayout);
        adapter = new CouponAdapter(recyclerView, new ArrayList<Coupon>());
        recyclerView.setAdapter(adapter);
        // Load-more paging is switched off and its footer shrunk to zero height, so the list shows
        // only what one request returns.
        adapter.setLoadMoreEnabled(false);
        adapter.getLoadMoreHelper().getFooterView().getLayoutParams().height = AndroidUtils.dp2px(this, 0.0F);
    }

    @Override
    protected void onPullRefresh() {
        super.onPullRefresh();
        loadCoupons();
    }

    /**
     * The presenter is built on the first call, so both onCreate and onPullRefresh can go through
     * this method.
     */
    private void loadCoupons() {
        if (presenter == null) {
            presenter = new CouponListPresenter(this);
        }
        // The flag is set in onCouponStart and cleared in onCouponFinish, so a
        // pull refresh while a request is pending sends nothing new.
        if (!loading) {
            presenter.loadCoupons(RequestParams.amountParams(UserManager.getUserId(), "0"));
        }
    }

    private void bindListeners() {
        adapter.setUseCouponListener(new CouponAdapter.OnUseCouponListener() {
            @Override
            public void onUseCoupon() {
                // Posts a SeekPositionBean with position 0 on the default EventBus for any
                // subscriber, then closes this screen with its exit animation.
                EventBus.getDefault().post(new SeekPositionBean(0));
                finishWithAnim(MyCouponActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Scrolls back to the top each time the screen comes into view.
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onCouponStart() {
        loading = true;
    }

    @Override
    public void onCouponSuccess(CouponListResponse response) {
        // A null or empty list shows the empty-text view and hides the status view.
        if (response._data != null && response._data.size() > 0) {
            statusView.setVisibility(View.VISIBLE);
            statusView.showContent();
            emptyDescView.setVisibility(View.GONE);
            coupons.clear();
            coupons.addAll(response._data);
            // Page number 1 is passed on every call, matching the replace-not-append handling of
            // coupons.
            adapter.updateData(coupons, 1);
        } else {
            statusView.setVisibility(View.GONE);
            emptyDescView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCouponError(String code, String message) {
        // Code "201" is treated like an empty list rather than an error. Any other code keeps the
        // status view; it toasts the message when the network is up and shows the no-network state
        // otherwise.
        if ("201".equals(code)) {
            statusView.setVisibility(View.GONE);
            emptyDescView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.VISIBLE);
            emptyDescView.setVisibility(View.GONE);
            if (NetworkUtil.isNetworkAvailable(this)) {
                statusView.showContent();
                ToastUtils.showShortToast(message);
            } else {
                statusView.showNoNetwork();
            }
        }
    }

    @Override
    public void onCouponFinish() {
        loading = false;
        // Stops the pull-to-refresh animation after success and failure alike.
        refreshLayout.refreshComplete();
    }



}
