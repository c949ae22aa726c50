/*
 * Renders each PriceOption as an item_select_info row showing its name and price, with a checked
 * or unchecked icon taken from the option's isCheck flag. Selection state lives in the models, so
 * a caller toggles isCheck and refreshes the adapter to move the check mark.
 */
package com.galsario.galsario.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.PriceOption;
import com.galsario.galsario.util.AndroidUtils;

import java.util.List;

public class CurrencyOptionAdapter extends BaseRecyclerViewAdapter<PriceOption, BaseRecyclerViewAdapter.BaseViewHolder> {

    public CurrencyOptionAdapter(RecyclerView mRecyclerView, List<PriceOption> data) {
        super(mRecyclerView, data);
    }

    @Override
    public void bindData(BaseViewHolder holder, PriceOption priceOption, int position) {

        RelativeLayout layout = (RelativeLayout) holder.findView(R.id.rl_select);
        TextView content = (TextView) holder.findView(R.id.tv_select);
        ImageView ischecked = (ImageView) holder.findView(R.id.iv_is_checked);

        // A null option leaves the reused row with whatever it last displayed.
        if (priceOption != null) {
            // The label is the option name followed by the currency unit and the two-decimal
            // price, wrapped in 【】 brackets.
            content.setText(priceOption.name + "【" + context.getString(R.string.currency_unit)+ AndroidUtils.formatTwoDecimals(priceOption.price) + "】" );
            // Text size, color and background are set again on every bind, so a reused row never
            // keeps styling from an earlier bind.
            content.setTextSize(16);
            content.setTextColor(context.getResources().getColor(R.color.text_three));

            layout.setBackgroundColor(context.getResources().getColor(R.color.white));

            if(priceOption.isCheck){
                ischecked.setImageResource(R.mipmap.ic_list_all_choice);
            }else{
                ischecked.setImageResource(R.mipmap.ic_list_all_choice_none);
            }

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_select_info;
    }
}
