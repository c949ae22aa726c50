/*
 * Binds coupons into picker rows through the base adapter, which inflates select_coupon_item and
 * calls bindData with each Coupon. Each bind fills the amount, the condition title and the
 * validity text. It then dims rows whose c_status is "1", picks the background from isSelected and
 * sizes the price column as a fraction of screen width.
 */
package com.galsario.galsario.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.Coupon;
import com.galsario.galsario.util.AndroidUtils;

import java.util.List;

/**
 * Coupon picker rows showing amount, usage condition, validity, an unavailable state and a
 * selected background.
 */
public class SelectCouponAdapter extends BaseRecyclerViewAdapter<Coupon, BaseRecyclerViewAdapter.BaseViewHolder> {

    /**
     * The raw List is passed to the typed base class, and its elements are used as Coupon in
     * bindData.
     */
    public SelectCouponAdapter(RecyclerView recyclerView, List datas) {
        super(recyclerView, datas);
    }

    @Override
    public void bindData(BaseRecyclerViewAdapter.BaseViewHolder holder, Coupon data, int position) {
        // The layout-param casts below need rl_coupon to sit in a RelativeLayout and ll_price in a
        // LinearLayout.
        RelativeLayout rl_coupon = (RelativeLayout) holder.findView(R.id.rl_coupon);
        LinearLayout ll_price = (LinearLayout) holder.findView(R.id.ll_price);
        ImageView iv_coupon = (ImageView) holder.findView(R.id.iv_coupon);
        TextView tv_date = (TextView) holder.findView(R.id.tv_date);
        TextView tv_price = (TextView) holder.findView(R.id.tv_price);
        TextView tv_title = (TextView) holder.findView(R.id.tv_title);
        TextView tv_unavailable_desc = (TextView) holder.findView(R.id.tv_unavailable_desc);

        if (data != null) {
            // c_amount is shown as it is, with no currency unit, unlike OrderCouponAdapter.
            tv_price.setText(data.c_amount);

            // c_type is read with equals on the field, so a null c_type throws
            // NullPointerException; no try guards this bind. "1" shows the no-limit title. Any
            // other value puts c_conditions between the two limit strings.
            if (data.c_type.equals("1")) {
                tv_title.setText(context.getString(R.string.coupon_no_limit));
            } else {
                tv_title.setText(context.getString(R.string.coupon_limit_one) + data.c_conditions + context.getString(R.string.coupon_limit_two));
            }

            // The validity text is the valid_date string followed directly by c_validtime.
            tv_date.setText(context.getString(R.string.valid_date) + data.c_validtime);

            // c_status "1" marks the coupon unavailable: half opacity plus the visible
            // description. Both states are set for reused holders.
            if ("1".equals(data.c_status)) {
                //不可用
                rl_coupon.setAlpha(0.5f);
                tv_unavailable_desc.setVisibility(View.VISIBLE);
            } else {
                tv_unavailable_desc.setVisibility(View.GONE);
                rl_coupon.setAlpha(1f);
            }

            // isSelected alone picks the background, so a changed selection shows only after that
            // row is bound again.
            if (data.isSelected) {
                iv_coupon.setImageResource(R.mipmap.bg_card_coupon_details_s);
            } else {
                iv_coupon.setImageResource(R.mipmap.bg_card_coupon_details_n);
            }
        }

        // The layout params are changed on every bind, even when data is null. The top margin is
        // 9dp converted to pixels for this screen.
        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) rl_coupon.getLayoutParams();
        mLayoutParams.topMargin = AndroidUtils.dp2px(context, 9);

        LinearLayout.LayoutParams mLayoutParams2 = (LinearLayout.LayoutParams) ll_price.getLayoutParams();
        // The price column is 20.6% of screen width, truncated to an int. For example, 1080px
        // gives 222px.
        mLayoutParams2.width = (int) (AndroidUtils.getScreenWidth(context) * 0.206);

    }

    @Override
    public int getLayoutId() {
        // bindData looks up its views in this layout.
        return R.layout.select_coupon_item;
    }

}
