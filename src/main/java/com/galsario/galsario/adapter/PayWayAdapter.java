/*
 * Renders a list of payment choices from PayWay records, one row per record, with the price given
 * at construction deciding which rows are greyed. getView reuses rows through a view holder kept
 * in each row's tag. It picks icon, label and text colour from wayId, then sets the check mark
 * from isWayChecked and hides the divider on the last row. The list is read directly on every
 * call, so changes the owner makes to that same list appear on the next redraw.
 */
package com.galsario.galsario.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.PayWay;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.UserManager;

import java.util.List;

//选择支付方式适配器
public class PayWayAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shared slot reassigned at the start of every getView call; it only points at the holder of
     * the row being bound.
     */
    private PayWayViewHolder holder;
    private List<PayWay> wayList;
    /**
     * Unboxed in the comparisons inside getView, so a null price passed to the constructor throws
     * there.
     */
    private Double price = 0.0;

    public PayWayAdapter(Context context, Double price, List<PayWay> wayList) {
        this.context = context;
        this.price = price;
        this.wayList = wayList;
    }

    @Override
    public int getCount() {
        return wayList.size();
    }

    @Override
    public Object getItem(int position) {
        return wayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null convertView means there is no row to reuse, so one is inflated and its three
        // child views are cached in a new holder set as the tag; otherwise that tag is read back.
        if (convertView == null) {
            holder = new PayWayViewHolder();
            convertView = View.inflate(context, R.layout.item_pay_way, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_pay_way);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_pay_way);
            holder.dividerView = convertView.findViewById(R.id.view_divider);
            convertView.setTag(holder);
        } else {
            holder = (PayWayViewHolder) convertView.getTag();
        }

        // Only wayId 1, 2 and 3 set the icon, label and colour; the balance row appends the user's
        // balance, formatted to two decimals, after the currency unit.
        if (wayList.size() > 0) {
            Drawable leftDrawable;
            if (wayList.get(position).wayId == 1) {
                leftDrawable = context.getResources().getDrawable(R.mipmap.pay_way_ic_balance);
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.nameView.setText(context.getString(R.string.pay_way_balance) + "  " + context.getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals(UserManager.getUserInfo().u_balance));
                // u_balance is parsed as a number on every bind. For example, balance "5.00"
                // against price 8.0 greys the row. An empty balance leaves it usable, as
                // ConfirmPayActivity.checkDefaultWay does; other text that is not a number makes
                // Double.parseDouble throw.
                if (!TextUtils.isEmpty(UserManager.getUserInfo().u_balance) && Double.parseDouble(UserManager.getUserInfo().u_balance) < price) {
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.pay_no_use_balance));
                } else {
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.text_three));
                }
            } else if (wayList.get(position).wayId == 2) {
                leftDrawable = context.getResources().getDrawable(R.mipmap.pay_way_ic_wechat);
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.nameView.setText(context.getString(R.string.pay_way_wechat));
                // With a price of 0 or less the row is greyed, and wayId 3 below follows the same
                // rule.
                if (price <= 0) {
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.pay_no_use_balance));
                } else {
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.text_three));
                }
            } else if (wayList.get(position).wayId == 3) {
                leftDrawable = context.getResources().getDrawable(R.mipmap.pay_way_ic_alipay);
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.nameView.setText(context.getString(R.string.pay_way_alipay));
                if (price <= 0) {
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.pay_no_use_balance));
                } else {
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.text_three));
                }
            }

            if (wayList.get(position).isWayChecked) {
                holder.iconView.setImageResource(R.mipmap.ic_list_all_choice);
            } else {
                holder.iconView.setImageResource(R.mipmap.ic_list_all_choice_none);
            }
        }

        // For a list of 4 ways only position 3 hides its divider; both branches are needed because
        // a recycled row keeps its old visibility.
        if (position == wayList.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class PayWayViewHolder {
        TextView nameView;
        ImageView iconView;
        View dividerView;
    }
}
