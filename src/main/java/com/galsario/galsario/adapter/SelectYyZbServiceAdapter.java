/*
 * Binds ServiceItem rows into selectable lines. Types "4" and "5" are labelled with the first
 * price formatted to two decimals, and a tick shows from isYyZbCheck. The base adapter inflates
 * item_select_info and calls bindData for each row. The body is wrapped in one try, so a failing
 * row is logged instead of stopping the list.
 */
package com.galsario.galsario.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.ServiceItem;
import com.galsario.galsario.util.AndroidUtils;

import java.util.List;

/**
 * Lists the voice and live service options with their price and a tick for the selected one.
 */
public class SelectYyZbServiceAdapter extends BaseRecyclerViewAdapter<ServiceItem, BaseRecyclerViewAdapter.BaseViewHolder> {


    /**
     * The raw List is passed to the typed base class, and its elements are used as ServiceItem in
     * bindData.
     */
    public SelectYyZbServiceAdapter(RecyclerView recyclerView, List datas) {
        super(recyclerView, datas);
    }

    @Override
    public void bindData(BaseRecyclerViewAdapter.BaseViewHolder holder, ServiceItem data, int position) {
        // These casts run before the try, so a view of the wrong class throws here, outside the
        // catch.
        RelativeLayout layout = (RelativeLayout) holder.findView(R.id.rl_select);
        TextView textView = (TextView) holder.findView(R.id.tv_select);
        ImageView iv_is_checked = (ImageView) holder.findView(R.id.iv_is_checked);

        try {
            if (data != null) {
                // Only s_type "4" and "5" set the label, and both use the first entry of s_price.
                // An empty s_price throws IndexOutOfBoundsException, which the catch below
                // swallows, leaving the row partly bound.
                if ("4".equals(data.s_type)) {
                    // The price is the first s_price entry passed to
                    // AndroidUtils.formatTwoDecimals, placed in brackets after the currency unit.
                    textView.setText("语音开黑" + "【" + context.getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(data.s_price.get(0)) + "】");
                }else if("5".equals(data.s_type)){
                    textView.setText("参与直播" + "【" + context.getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(data.s_price.get(0)) + "】");
                }
                // Size, colour and background are reset on every bind so reused holders look the
                // same.
                textView.setTextSize(16);
                textView.setTextColor(context.getResources().getColor(R.color.text_three));
                layout.setBackgroundColor(context.getResources().getColor(R.color.white));

                // isYyZbCheck alone decides the tick icon, and both states are set for reused
                // holders.
                if (data.isYyZbCheck) {
                    iv_is_checked.setImageResource(R.mipmap.ic_list_all_choice);
                } else {
                    iv_is_checked.setImageResource(R.mipmap.ic_list_all_choice_none);
                }
            }
        } catch (Exception e) {
            // A failure is only printed. Nothing is returned to the caller or shown to the user.
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        // bindData looks up rl_select, tv_select and iv_is_checked in this layout.
        return R.layout.item_select_info;
    }

}
