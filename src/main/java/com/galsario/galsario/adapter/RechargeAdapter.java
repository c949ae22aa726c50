/*
 * Shows the selectable recharge amounts as list rows, each reading the currency unit, a space,
 * then rechargeUnitPrice formatted to two decimals. Rows are reused through a view holder kept in
 * each row's tag. The item whose isRechargeChecked flag is set gets the pressed background, bold
 * text and primary colour, and every other row is reset to the plain look.
 */
package com.galsario.galsario.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.RechargeItem;
import com.galsario.galsario.util.AndroidUtils;

import java.util.List;

//充值金额适配器
public class RechargeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Reassigned on every getView call to the holder of the row being bound.
     */
    private RechargeViewHolder holder;
    private List<RechargeItem> rechargeList;

    public RechargeAdapter(Context context, List<RechargeItem> rechargeList) {
        this.context = context;
        this.rechargeList = rechargeList;
    }

    @Override
    public int getCount() {
        return rechargeList.size();
    }

    @Override
    public Object getItem(int position) {
        return rechargeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not values taken from the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Views are inflated and looked up only when there is no recycled row; otherwise the
        // cached holder comes from the tag.
        if (convertView == null) {
            holder = new RechargeViewHolder();
            convertView = View.inflate(context, R.layout.item_recharge, null);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_recharge);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_recharge_name);
            convertView.setTag(holder);
        } else {
            holder = (RechargeViewHolder) convertView.getTag();
        }

        if (rechargeList.size() > 0) {
            holder.nameView.setText(context.getString(R.string.currency_unit) + " " + AndroidUtils.formatTwoDecimals(rechargeList.get(position).rechargeUnitPrice + ""));

            // Both branches set background, typeface and colour, so a recycled row never keeps the
            // selected look of the item it last showed.
            if(rechargeList.get(position).isRechargeChecked) {
                holder.layout.setBackgroundResource(R.mipmap.pay_bg_recharge_p);
                holder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.nameView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                holder.layout.setBackgroundResource(R.mipmap.pay_bg_recharge_n);
                holder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                holder.nameView.setTextColor(context.getResources().getColor(R.color.text_three));
            }
        }

        return convertView;
    }

    class RechargeViewHolder {
        LinearLayout layout;
        TextView nameView;
    }
}
