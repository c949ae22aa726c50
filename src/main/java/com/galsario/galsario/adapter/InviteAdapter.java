/*
 * Feeds a list whose items mix date headers, stored as String, with OrderItem invitations.
 * getItemViewType tells the two kinds apart. getView inflates a fresh header for each date string,
 * and for orders it reuses convertView together with a cached InviteViewHolder. Order rows show
 * the service name and details by s_type, the amount, and either accept/refuse buttons or a status
 * text by i_state. The buttons report the row position and order id to the listener given through
 * setListener.
 */
package com.galsario.galsario.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.callback3.OnInviteDecisionListener;
import com.galsario.galsario.model.OrderItem;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view.CircleImageView;

import java.util.List;

/**
 * 粉丝邀约Adapter
 */

public class InviteAdapter extends BaseAdapter {
    /**
     * Type for date-header rows; order rows use BaseAdapter's default type 0, and getViewTypeCount
     * returns 2 so both values stay below it.
     */
    private static final int VIEW_TYPE_DATE = 1;
    private Context context;
    /**
     * Holds String headers and OrderItem rows side by side; getView treats every non-String item
     * as an order, so any other type fails the cast and is caught in getView.
     */
    private List<Object> items;

    /**
     * May stay null: both button handlers check it at click time, so it can be set after rows are
     * already shown.
     */
    private OnInviteDecisionListener listener;

    /**
     * Caches the order row's child views in the row's tag so a reused convertView skips the
     * findViewById lookups.
     */
    class InviteViewHolder {
        CircleImageView header;
        TextView name;
        TextView content;
        TextView money;
        TextView status;
        LinearLayout inviteLayout;
        ImageView noButton;
        ImageView yesButton;
    }

    /**
     * Kept as a field and reassigned for each order row; the click handlers do not read it, so it
     * only matters while that row is being bound.
     */
    private InviteViewHolder holder;

    public InviteAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // 日期条目以String存放
        return items.get(position) instanceof String ? VIEW_TYPE_DATE : super.getItemViewType(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Starts as convertView, so if anything throws before view is reassigned, the recycled
        // view, possibly null, is what gets returned.
        View view = convertView;
        try {
            // 1. 先根据ViewType的类型来区分显示哪个条目
            // 2. 判断是不是缓存view，有就复用，没有创建显示并设置缓存
            // 3. 显示view上的数据和设置缓存的view上的数据

            if (getItemViewType(position) == VIEW_TYPE_DATE) {
                // Date rows always inflate a new view and ignore convertView, so header views are
                // never reused.
                View dateView = View.inflate(context, R.layout.item_order_date, null);
                // Assigned before the string is parsed, so a malformed date still returns this
                // blank header instead of convertView.
                view = dateView;
                TextView tvDate = (TextView) dateView.findViewById(R.id.tv_date);
                TextView tvMonth = (TextView) dateView.findViewById(R.id.tv_month);
                String date = (String) items.get(position);
                // Expects three dash-separated parts; with fewer, the log line below throws and
                // the outer catch takes over.
                String[] dates = date.split("-");
                Logger.printInfo("日期的拆分：" + dates.length + "年;" + dates[0] + "月;" + dates[1] + "日;" + dates[2]);
                // The day part is shown as written, keeping any leading zero, while the month goes
                // through Integer.parseInt, so a month part of 03 shows as /3月; a non-numeric
                // month throws after the day text is already set.
                tvDate.setText(dates[2] + "日");
                tvMonth.setText("/" + Integer.parseInt(dates[1]) + "月");
            } else {  // convertView显示数据的view
                // A ListView hands back only views of the same type, so a non-null convertView
                // here was built by the branch below and carries an InviteViewHolder tag.
                if (convertView != null) {  // 不为空则复用
                    view = convertView;
                    holder = (InviteViewHolder) view.getTag();
                } else {  // 第一次显示
                    holder = new InviteViewHolder();
                    view = View.inflate(context, R.layout.item_anchor_manager_fan_invite_list, null);
                    holder.header = (CircleImageView) view.findViewById(R.id.iv_order_header);
                    holder.name = (TextView) view.findViewById(R.id.tv_order_name);
                    holder.content = (TextView) view.findViewById(R.id.tv_order_content);
                    holder.money = (TextView) view.findViewById(R.id.tv_order_money);
                    holder.status = (TextView) view.findViewById(R.id.tv_order_status);
                    holder.inviteLayout = (LinearLayout) view.findViewById(R.id.ll_fan_invite);
                    holder.noButton = (ImageView) view.findViewById(R.id.iv_fan_no);
                    holder.yesButton = (ImageView) view.findViewById(R.id.iv_fan_yes);
                    view.setTag(holder);
                }

                // Every non-String item is cast to OrderItem; the final local lets the click
                // handlers capture this row's order.
                final OrderItem order = (OrderItem) items.get(position);

                ImageLoader.loadHeaderImage(context, order.u_url, holder.header);
                // Services 0, 2, 4 and 5 show a start time plus a quantity. i_unit "0" counts
                // hours; anything else, including a missing unit, counts rounds (局). Service 1
                // shows only the start time, and 3 shows tt_piecewise as a rank target.
                switch (order.s_type) {
                    case "0":
                        holder.name.setText(context.getString(R.string.anchor_service_manager_car));
                        if ("0".equals(order.i_unit)) {
                            holder.content.setText(order.i_beginTime + "开始【" + order.i_num + "小时】");
                        } else {
                            holder.content.setText(order.i_beginTime + "开始【" + order.i_num + "局】");
                        }
                        break;
                    case "1":
                        holder.name.setText(context.getString(R.string.anchor_service_manager_sf));
                        holder.content.setText(order.i_beginTime + "开始");
                        break;
                    case "2":
                        holder.name.setText(context.getString(R.string.anchor_service_manager_solo));
                        if ("0".equals(order.i_unit)) {
                            holder.content.setText(order.i_beginTime + "开始【" + order.i_num + "小时】");
                        } else {
                            holder.content.setText(order.i_beginTime + "开始【" + order.i_num + "局】");
                        }
                        break;
                    case "3":
                        holder.name.setText(context.getString(R.string.anchor_service_manager_wz));
                        holder.content.setText(order.tt_piecewise + "到王者");
                        break;
                    case "4":
                        holder.name.setText(context.getString(R.string.anchor_service_manager_yy));
                        if ("0".equals(order.i_unit)) {
                            holder.content.setText(order.i_beginTime + "开始【" + order.i_num + "小时】");
                        } else {
                            holder.content.setText(order.i_beginTime + "开始【" + order.i_num + "局】");
                        }
                        break;
                    case "5":
                        holder.name.setText(context.getString(R.string.anchor_service_manager_zb));
                        if ("0".equals(order.i_unit)) {
                            holder.content.setText(order.i_beginTime + "开始【" + order.i_num + "小时】");
                        } else {
                            holder.content.setText(order.i_beginTime + "开始【" + order.i_num + "局】");
                        }
                        break;
                    default:
                        break;
                }
                // The amount text is the currency_unit string, a space, then what
                // AndroidUtils.formatTwoDecimals returns for sc_amount.
                holder.money.setText(context.getString(R.string.currency_unit) + " " + AndroidUtils.formatTwoDecimals(order.sc_amount));

                // State 0 shows the accept/refuse buttons and hides the status text; states 1 to 4
                // hide the buttons and show a status text, colored colorPrimary for 3 and
                // text_title for 1, 2 and 4. Any other value leaves both views as the reused row
                // had them.
                switch (order.i_state) {
                    case "0":  // 未开始，显示邀约按钮
                        holder.inviteLayout.setVisibility(View.VISIBLE);
                        holder.status.setVisibility(View.GONE);
                        holder.status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        holder.status.setText(context.getString(R.string.order_invite_status_unstart));
                        break;
                    case "1":
                        holder.inviteLayout.setVisibility(View.GONE);
                        holder.status.setVisibility(View.VISIBLE);
                        holder.status.setTextColor(context.getResources().getColor(R.color.text_title));
                        holder.status.setText(context.getString(R.string.order_invite_status_out));
                        break;
                    case "2":
                        holder.inviteLayout.setVisibility(View.GONE);
                        holder.status.setVisibility(View.VISIBLE);
                        holder.status.setTextColor(context.getResources().getColor(R.color.text_title));
                        holder.status.setText(context.getString(R.string.order_invite_status_refuse_one));
                        break;
                    case "3":
                        holder.inviteLayout.setVisibility(View.GONE);
                        holder.status.setVisibility(View.VISIBLE);
                        holder.status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        holder.status.setText(context.getString(R.string.order_invite_status_start));
                        break;
                    case "4":
                        holder.inviteLayout.setVisibility(View.GONE);
                        holder.status.setVisibility(View.VISIBLE);
                        holder.status.setTextColor(context.getResources().getColor(R.color.text_title));
                        holder.status.setText(context.getString(R.string.order_invite_status_complete));
                        break;
                }

                // Both handlers are replaced on every bind, so a reused view reports this row's
                // position and i_id, not those of the item it showed before.
                holder.noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onRefuse(position, order.i_id);
                        }
                    }
                });
                holder.yesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAccept(position, order.i_id);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;

    }

    /**
     * Sets or replaces the target for accept and refuse taps; passing null makes both buttons do
     * nothing.
     */
    public void setListener(OnInviteDecisionListener listener) {
        this.listener = listener;
    }
}
