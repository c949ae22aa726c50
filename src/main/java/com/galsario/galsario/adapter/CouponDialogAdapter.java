/*
 * Binds coupon templates into coupon_item rows: the amount, a usage-limit line chosen by coupon
 * type, and the validity date, each built from string resources and the item's fields. Every row's
 * use button reports to one listener set on the adapter.
 */
package com.galsario.galsario.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.CouponTemplate;

import java.util.List;

/**
 * Coupon list adapter. Every row's use button calls the same listener, and the listener is given
 * neither the item nor the position.
 */
public class CouponDialogAdapter extends  BaseRecyclerViewAdapter<CouponTemplate, BaseRecyclerViewAdapter.BaseViewHolder> {

    public interface OnUseCouponListener {
        void onUseCoupon();
    }

    /**
     * Null until setOnUseCouponListener is called, and taps before that are ignored.
     */
    private OnUseCouponListener listener;

    /**
     * The raw List is unchecked, so its elements must be CouponTemplate objects for bindData to
     * receive them.
     */
    public CouponDialogAdapter(RecyclerView recyclerView, List data) {
        super(recyclerView, data);
    }

    @Override
    public void bindData(BaseViewHolder holder, CouponTemplate item, int position) {
        TextView dateText = (TextView) holder.findView(R.id.tv_date);
        TextView priceText = (TextView) holder.findView(R.id.tv_price);
        TextView detailText1 = (TextView) holder.findView(R.id.tv_title);
        TextView useCouponText = (TextView) holder.findView(R.id.tv_use_coupon);
        // A null item leaves the row's texts unset, but the button is still wired.
        if (item != null) {
            priceText.setText(item.c_amount);
            // c_type must be non-null, or equals throws. "1" shows the no-limit text; any other
            // type places c_conditions between the two limit strings.
            if (item.c_type.equals("1")) {
                detailText1.setText(context.getString(R.string.coupon_no_limit));
            } else {
                // For a coupon whose c_conditions is "100", the text is coupon_limit_one, then
                // "100", then coupon_limit_two.
                detailText1.setText(context.getString(R.string.coupon_limit_one) + item.c_conditions + context.getString(R.string.coupon_limit_two));
            }
            // The date is the valid_date label followed by c_validtime exactly as given, with no
            // formatting.
            dateText.setText(context.getString(R.string.valid_date) + item.c_validtime);
        }
        // A fresh listener is set on every bind, so a recycled row never keeps an old one.
        useCouponText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUseCoupon();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.coupon_item;
    }

    public void setOnUseCouponListener(OnUseCouponListener listener) {
        this.listener = listener;
    }
}
