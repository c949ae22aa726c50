/*
 * Renders a ListView of OrderItem rows mixed with date headers. String entries in items become
 * headers showing day and month. OrderItem entries become rows with avatar, amount, a colored
 * status, a service description and a comment icon. getItemViewType tells the two kinds apart, so
 * ListView only recycles row views into row positions. Row views are reused through an
 * InviteViewHolder kept as the view's tag. Taps on the comment icon go to a listener set through
 * setOnInviteClickListener. All binding runs inside one try block, so an entry that throws is
 * printed instead of rethrown.
 */
package com.galsario.galsario.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.callback3.OnInviteCommentClickListener;
import com.galsario.galsario.model.OrderItem;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view.CircleImageView;

import java.util.List;

public class InviteOrderAdapter extends BaseAdapter {

    /**
     * Date headers use type 1. Rows use BaseAdapter's default type 0, which matches
     * getViewTypeCount of 2.
     */
    private static final int TYPE_DATE = 1;
    private Context context;
    private List<Object> items;
    /**
     * Holder of the row most recently bound. It is shared across getView calls and refers to the
     * current row only during that call.
     */
    private InviteViewHolder currentHolder;
    private OnInviteCommentClickListener listener;

    public InviteOrderAdapter(Context context, List<Object> items) {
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
        // The type depends on each entry's runtime class. An entry that is neither a String nor an
        // OrderItem fails the OrderItem cast in getView, and the exception is caught there.
        return items.get(position) instanceof String ? TYPE_DATE : super.getItemViewType(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            if (getItemViewType(position) == TYPE_DATE) {
                // Date headers are built anew on each call and returned directly. convertView is
                // not reused for them.
                View dateView = View.inflate(context, R.layout.item_order_date, null);
                // Set before parsing, so if the split below fails, the catch falls through and the
                // inflated header is still returned with its texts unset.
                convertView = dateView;
                TextView tvDate = (TextView) dateView.findViewById(R.id.tv_date);
                TextView tvMonth = (TextView) dateView.findViewById(R.id.tv_month);
                // Expects year, month and day separated by dashes. For parts year, 07 and 09 the
                // header shows 09日 and /7月, because parseInt drops the leading zero. Fewer than
                // three parts throws, and the exception is caught below.
                String[] fullDate = ((String) items.get(position)).split("-");
                Logger.printInfo("日期的拆分：" + fullDate.length + "年;" + fullDate[0] + "月;" + fullDate[1] + "日;" + fullDate[2]);
                tvDate.setText(fullDate[2] + "日");
                tvMonth.setText("/" + Integer.parseInt(fullDate[1]) + "月");
                return dateView;

            } else {
                // New views get a holder tag. Recycled ones are always row views, because the view
                // types keep headers out of row recycling.
                if (convertView == null) {
                    currentHolder = new InviteViewHolder();
                    convertView = View.inflate(context, R.layout.item_order_list_invite, null);
                    currentHolder.header = (CircleImageView) convertView.findViewById(R.id.iv_order_header);
                    currentHolder.name = (TextView) convertView.findViewById(R.id.tv_order_name);
                    currentHolder.content = (TextView) convertView.findViewById(R.id.tv_order_content);
                    currentHolder.money = (TextView) convertView.findViewById(R.id.tv_order_money);
                    currentHolder.status = (TextView) convertView.findViewById(R.id.tv_order_status);
                    currentHolder.commentIcon = (ImageView) convertView.findViewById(R.id.iv_comment_order);
                    convertView.setTag(currentHolder);
                } else {
                    currentHolder = (InviteViewHolder) convertView.getTag();
                }

                //加载数据
                final OrderItem orderItem = (OrderItem) items.get(position);
                ImageLoader.loadHeaderImage(context, orderItem.u_url, currentHolder.header);
                // The amount text is the currency unit, a space, then i_amount as returned by
                // AndroidUtils.formatTwoDecimals.
                currentHolder.money.setText(context.getString(R.string.currency_unit) + " " + AndroidUtils.formatTwoDecimals(orderItem.i_amount));

                //订单状态
                switch (orderItem.i_state) {
                    case "0"://未开始
                        currentHolder.status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        currentHolder.status.setText(context.getString(R.string.order_invite_status_unstart));
                        currentHolder.commentIcon.setVisibility(View.GONE);
                        break;
                    case "1"://已经过期
                        currentHolder.status.setTextColor(context.getResources().getColor(R.color.text_title));
                        currentHolder.status.setText(context.getString(R.string.order_invite_status_out));
                        currentHolder.commentIcon.setVisibility(View.GONE);
                        break;
                    case "2"://主播拒绝
                        currentHolder.status.setTextColor(context.getResources().getColor(R.color.text_title));
                        currentHolder.status.setText(context.getString(R.string.order_invite_status_refuse_one));
                        currentHolder.commentIcon.setVisibility(View.GONE);
                        break;
                    case "3"://进行中
                        currentHolder.status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        currentHolder.status.setText(context.getString(R.string.order_invite_status_start));
                        currentHolder.commentIcon.setVisibility(View.GONE);
                        break;
                    case "4"://已完成
                        currentHolder.status.setTextColor(context.getResources().getColor(R.color.text_title));
                        currentHolder.status.setText(context.getString(R.string.order_invite_status_complete));
                        //判断是否已评价
                        if ("1".equals(orderItem.isDiscuss)) {
                            currentHolder.commentIcon.setVisibility(View.GONE);
                        } else {
                            currentHolder.commentIcon.setVisibility(View.VISIBLE);
                        }
                        break;
                }

                // Types 0, 2, 4 and 5 show the start time plus an amount and unit. Type 1 puts the
                // tier and star count in the name. Type 3 shows the tier followed by 到王者. Unknown
                // types keep the name and content from the previous bind, and a null type throws
                // and is caught below.
                switch (orderItem.s_type) {
                    case "0":
                        currentHolder.name.setText(context.getString(R.string.anchor_service_manager_car));
                        // Only "0" means hours. Every other i_unit, including an empty or
                        // missing one, is shown as rounds (局).
                        if ("0".equals(orderItem.i_unit)) {//小时
                            currentHolder.content.setText(orderItem.i_beginTime + "开始【" + orderItem.i_num + "小时】");
                        } else {//局
                            currentHolder.content.setText(orderItem.i_beginTime + "开始【" + orderItem.i_num + "局】");
                        }
                        break;
                    case "1"://上分
                        currentHolder.name.setText(context.getString(R.string.anchor_service_manager_sf) + "【" + orderItem.tt_piecewise + "，上分" + orderItem.i_num + "星】");
                        currentHolder.content.setText(orderItem.i_beginTime + "开始");
                        break;
                    case "2"://单排
                        currentHolder.name.setText(context.getString(R.string.anchor_service_manager_solo) + "【" + orderItem.tt_piecewise + "】");
                        if ("0".equals(orderItem.i_unit)) {//小时
                            currentHolder.content.setText(orderItem.i_beginTime + "开始【" + orderItem.i_num + "小时】");
                        } else {//局
                            currentHolder.content.setText(orderItem.i_beginTime + "开始【" + orderItem.i_num + "局】");
                        }
                        break;
                    case "3"://王者护送
                        currentHolder.name.setText(context.getString(R.string.anchor_service_manager_wz));
                        currentHolder.content.setText(orderItem.tt_piecewise + "到王者");
                        break;
                    case "4"://语音房
                        currentHolder.name.setText(context.getString(R.string.anchor_service_manager_yy));
                        if ("0".equals(orderItem.i_unit)) {//小时
                            currentHolder.content.setText(orderItem.i_beginTime + "开始【" + orderItem.i_num + "小时】");
                        } else {//局
                            currentHolder.content.setText(orderItem.i_beginTime + "开始【" + orderItem.i_num + "局】");
                        }
                        break;
                    case "5"://直播房
                        currentHolder.name.setText(context.getString(R.string.anchor_service_manager_zb));
                        if ("0".equals(orderItem.i_unit)) {//小时
                            currentHolder.content.setText(orderItem.i_beginTime + "开始【" + orderItem.i_num + "小时】");
                        } else {//局
                            currentHolder.content.setText(orderItem.i_beginTime + "开始【" + orderItem.i_num + "局】");
                        }
                        break;
                }
                //点击评价图标
                currentHolder.commentIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCommentClick(position, orderItem);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while binding is printed, and the partly bound view is returned
            // instead of ending the list's layout.
            e.printStackTrace();
        }

        return convertView;
    }

    public void setOnInviteClickListener(OnInviteCommentClickListener listener) {
        this.listener = listener;
    }

    /**
     * Cached child views of one order row, attached to the row as its tag.
     */
    class InviteViewHolder {
        CircleImageView header; //主播头像
        TextView content, name, money, status;//主播名称
        ImageView commentIcon;
    }
}
