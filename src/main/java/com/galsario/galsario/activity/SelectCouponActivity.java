/*
 * Lists the user's coupons for choosing one and returns the choice to the caller. loadCoupons asks
 * CouponListPresenter using the user id and the value passed under TOTAL_PRICE_KEY. The presenter
 * reports through onCouponStart, onCouponSuccess or onCouponError, and onCouponFinish; the loading
 * flag set between start and finish stops overlapping requests. A header row at adapter position 0
 * means using no coupon, so coupon rows sit one position later. A tap on either kind of row closes
 * the screen with COUPON_TYPE_KEY set to 1 for none, or to 2 with the chosen coupon.
 */
package com.galsario.galsario.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.adapter.BaseRecyclerViewAdapter;
import com.galsario.galsario.adapter.SelectCouponAdapter;
import com.galsario.galsario.model.Coupon;
import com.galsario.galsario.model.CouponListResponse;
import com.galsario.galsario.presenter.CouponListPresenter;
import com.galsario.galsario.view2.CouponView;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.RequestParams;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.multistatus.MultipleStatusView;
import com.galsario.galsario.view.pulltorefresh.PtrCommonFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectCouponActivity extends BaseActivity implements CouponView {

    private MultipleStatusView statusView;
    private PtrCommonFrameLayout refreshLayout;
    private TextView emptyDescText, noUseCouponText;
    private RecyclerView couponList;

    private SelectCouponAdapter couponAdapter;
    private List<Coupon> coupons;
    /**
     * True between onCouponStart and onCouponFinish.
     */
    private boolean loading;
    private int pageNo = 1;

    /**
     * Filled from the TOTAL_PRICE_KEY extra and sent as the second request parameter, with "0"
     * used when it is empty.
     */
    private String selectedCouponId = "";
    /**
     * Coupon passed in by the caller under COUPON_BEAN_KEY; when null, updateSelection preselects
     * the first coupon whose c_status is "0".
     */
    private Coupon selectedCoupon;
    private CouponListPresenter couponPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_coupon);
        initViews();
        loadCoupons();
        initListeners();
    }

    private void initViews() {
        setupToolbar(getString(R.string.select_coupon), this, 0, "", 8);
        selectedCouponId = getIntent().getStringExtra(AppConstants.TOTAL_PRICE_KEY);
        selectedCoupon = (Coupon) getIntent().getSerializableExtra(AppConstants.COUPON_BEAN_KEY);
        coupons = new ArrayList<>();
        emptyDescText = (TextView) findViewCompat(R.id.tv_null_coupon_desc);
        statusView = (MultipleStatusView) findViewCompat(R.id.multipleStatusView);
        refreshLayout = (PtrCommonFrameLayout) findViewCompat(R.id.content_view);
        couponList = (RecyclerView) findViewCompat(R.id.rv_select_coupon);
        couponList.setLayoutManager(new LinearLayoutManager(this));
        couponList.setItemAnimator(new DefaultItemAnimator());
        couponList.setHasFixedSize(true);
        setupPullRefresh(refreshLayout);
        View header = View.inflate(this, R.layout.item_select_coupon_header, null);
        LinearLayout imageLayout = (LinearLayout) header.findViewById(R.id.ll_header);
        // The header is stretched to the screen width, with wrap-content height (-2).
        imageLayout.setLayoutParams(new LinearLayout.LayoutParams(AndroidUtils.getScreenWidth((Context) this), -2));
        noUseCouponText = (TextView) header.findViewById(R.id.tv_no_use_coupon);
        couponAdapter = new SelectCouponAdapter(couponList, new ArrayList<Coupon>());
        couponList.setAdapter(couponAdapter);
        couponAdapter.addHeaderView(header);
        couponAdapter.setLoadMoreEnabled(false);
        // Load-more is off and its footer is set to zero height, so no gap shows below the last
        // coupon.
        couponAdapter.getLoadMoreHelper().getFooterView().getLayoutParams().height = AndroidUtils.dp2px(this, 0.0F);
    }

    @Override
    protected void onPullRefresh() {
        super.onPullRefresh();
        loadCoupons();
    }

    /**
     * 获取优惠劵
     */
    private void loadCoupons() {
        // Created lazily on the first load and reused for each pull-to-refresh.
        if (couponPresenter == null) {
            couponPresenter = new CouponListPresenter(this);
        }
        if (!loading) {
            // Skipped while a request is pending; an empty TOTAL_PRICE_KEY value is sent as "0".
            couponPresenter.loadCoupons(RequestParams.amountParams(UserManager.getUserId(), TextUtils.isEmpty(selectedCouponId) ? "0" : selectedCouponId));
        }
    }

    /**
     * 更新选中状态
     */
    private void updateSelection() {
        if (coupons != null && coupons.size() > 0) {
            // Without a prior choice, the first coupon whose c_status is "0" is selected; e.g.
            // statuses "1","0","0" select index 1, and if no coupon has status "0" the index stays
            // -1 and none is selected.
            if (selectedCoupon == null || selectedCoupon.equals("")) {
                int index = -1;
                for (int i = 0; i < coupons.size(); i++) {
                    if ("0".equals(coupons.get(i).c_status)) {
                        index = i;
                        break;
                    }
                }
                for (int j = 0; j < coupons.size(); j++) {
                    if (index == j) {
                        coupons.get(j).isSelected = true;
                    } else {
                        coupons.get(j).isSelected = false;
                    }
                }
            } else {
                // With a prior choice, the coupon with the same c_id is selected and all others
                // are cleared.
                for (int k = 0; k < coupons.size(); k++) {
                    if (coupons.get(k).c_id.equals(selectedCoupon.c_id)) {
                        coupons.get(k).isSelected = true;
                    } else {
                        coupons.get(k).isSelected = false;
                    }
                }
            }
        }
        couponAdapter.notifyDataSetChanged();
    }

    private void initListeners() {
        couponAdapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // Position 0 is the header row, which returns flag 1 with no coupon.
                if (position == 0) {
                    Logger.printInfo("不使用优惠券");
                    finishWithSelection(position, 1);
                } else {
                    // Coupon rows are offset by the header, so position 3 maps to coupons[2]; a
                    // coupon whose c_status is "1" ignores the tap and the screen stays open.
                    if (coupons != null && coupons.size() > 0 && !"1".equals(coupons.get(position - 1).c_status)) {
                        for (int i = 0; i < coupons.size(); i++) {
                            if (position - 1 == i) {
                                coupons.get(i).isSelected = true;
                            } else {
                                coupons.get(i).isSelected = false;
                            }
                        }
                        couponAdapter.notifyDataSetChanged();
                        finishWithSelection(position - 1, 2);
                    }
                }
            }
        });
    }

    /**
     * 选择后退出页面
     *
     * @param position
     */
    private void finishWithSelection(int position, int flag) {
        // The result reuses the launching intent, so any extras the caller sent come back
        // alongside the choice.
        Intent data = getIntent();
        data.putExtra(AppConstants.COUPON_TYPE_KEY, flag);
        if (flag == 2) {
            data.putExtra(AppConstants.COUPON_BEAN_KEY, coupons.get(position));
        }
        // RESULT_CANCELED is used even when a choice is made; the extras carry the outcome.
        setResult(RESULT_CANCELED, data);
        finishWithAnim(SelectCouponActivity.this);
    }

    @Override
    public void onCouponStart() {
        loading = true;
    }

    @Override
    public void onCouponSuccess(CouponListResponse data) {
        if (data._data != null && data._data.size() > 0) {
            statusView.setVisibility(View.VISIBLE);
            statusView.showContent();
            emptyDescText.setVisibility(View.GONE);
            // A non-empty response replaces the whole list, resets the adapter to page 1 and
            // reapplies the selection.
            coupons.clear();
            coupons.addAll(data._data);
            couponAdapter.updateData(data._data, 1);
            updateSelection();
        } else {
            // An empty list hides the status view and shows the no-coupon text instead.
            statusView.setVisibility(View.GONE);
            emptyDescText.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onCouponFinish() {
        loading = false;
        // Also stops the pull-to-refresh indicator started by onPullRefresh.
        refreshLayout.refreshComplete();
    }

    @Override
    public void onCouponError(String errorCode, String msg) {
        // Error code "201" is shown like an empty result; other errors show the list with a toast
        // when online, or the no-network view when offline.
        if ("201".equals(errorCode)) {
            statusView.setVisibility(View.GONE);
            emptyDescText.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.VISIBLE);
            emptyDescText.setVisibility(View.GONE);
            if (NetworkUtil.isNetworkAvailable(this)) {
                statusView.showContent();
                ToastUtils.showShortToast(msg);
            } else {
                statusView.showNoNetwork();
            }
        }
    }
}
