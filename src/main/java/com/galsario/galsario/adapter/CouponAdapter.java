/*
 * Binds Coupon items into the my-coupons list, showing the amount, a limit title chosen by coupon
 * type and the validity date. It also adjusts each row's top margin and price column width. A tap
 * on a row's use button is forwarded to one registered OnUseCouponListener.
 */
package com.galsario.galsario.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.Coupon;
import com.galsario.galsario.util.AndroidUtils;

import java.util.List;

/**
 * 我的优惠券列表
 */
public class CouponAdapter extends BaseRecyclerViewAdapter<Coupon, BaseRecyclerViewAdapter.BaseViewHolder> {
    /**
     * Stays null until setUseCouponListener is called; until then, taps on the use button do
     * nothing.
     */
    private OnUseCouponListener useCouponListener;

    public CouponAdapter(RecyclerView recyclerView, List data) {
        super(recyclerView, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_coupon_item;
    }

    @Override
    public void bindData(BaseViewHolder holder, Coupon item, int position) {
        RelativeLayout rlCoupon = holder.findView(R.id.rl_coupon);
        LinearLayout llPrice = holder.findView(R.id.ll_price);
        TextView date = holder.findView(R.id.tv_date);
        TextView price = holder.findView(R.id.tv_price);
        TextView title = holder.findView(R.id.tv_title);
        TextView useCoupon = holder.findView(R.id.tv_use_coupon);
        // The texts are set only for a non-null item.
        if (item != null) {
            price.setText(item.c_amount);
            // c_type must not be null here, because equals is called on it; "1" means no spending
            // limit, and any other value builds the title from two strings around c_conditions.
            if (item.c_type.equals("1")) {
                title.setText(context.getString(R.string.coupon_no_limit));
            } else {
                title.setText(context.getString(R.string.coupon_limit_one) + item.c_conditions + context.getString(R.string.coupon_limit_two));
            }
            date.setText(context.getString(R.string.valid_date) + item.c_validtime);
        }
        // A new listener is set on each bind, replacing the one left on a recycled view; the
        // callback carries no position or coupon.
        useCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (useCouponListener != null) {
                    useCouponListener.onUseCoupon();
                }
            }
        });
        // The first row gets a 16dp top margin and the rest get 9dp. The cast requires rl_coupon
        // to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams rlLayout = (RelativeLayout.LayoutParams) rlCoupon.getLayoutParams();
        if (position == 0) {
            rlLayout.topMargin = AndroidUtils.dp2px(context, 16f);
        } else {
            rlLayout.topMargin = AndroidUtils.dp2px(context, 9f);
        }
        LinearLayout.LayoutParams llLayout = (LinearLayout.LayoutParams) llPrice.getLayoutParams();
        // The price column takes 20.6% of the screen width, truncated; for example, a screen
        // 1080px wide gives (int) 222.48 = 222.
        llLayout.width = (int) (AndroidUtils.getScreenWidth(context) * 0.206);
    }

    public interface OnUseCouponListener {
        void onUseCoupon();
    }

    public void setUseCouponListener(OnUseCouponListener useCouponListener) {
        this.useCouponListener = useCouponListener;
    }
}
