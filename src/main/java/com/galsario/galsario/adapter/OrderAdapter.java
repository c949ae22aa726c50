/*
 * Renders a ListView of RoomItem rows mixed with date headers. String entries become headers and
 * RoomItem entries become rows with avatar, paid amount, status, a service description and a
 * comment icon. Row views are reused through an OrderViewHolder kept as the view's tag, and
 * getItemViewType keeps header and row views apart for recycling. The description depends on the
 * service type and on whether AndroidUtils.containsDash reports a dash in tt_time. Taps on the
 * comment icon go to a listener set through setOnOrderClickListener.
 */
package com.galsario.galsario.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.callback3.OnOrderCommentClickListener;
import com.galsario.galsario.model.RoomItem;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view.CircleImageView;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

    /**
     * Headers use type 1 and rows use BaseAdapter's default 0, which matches getViewTypeCount of
     * 2.
     */
    private static final int TYPE_DATE = 1;
    private Context context;
    private List<Object> items;
    /**
     * Holder of the row most recently bound, shared across getView calls.
     */
    private OrderViewHolder currentHolder;
    private OnOrderCommentClickListener listener;

    public OrderAdapter(Context context, List<Object> items) {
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
        return items.get(position) instanceof String ? TYPE_DATE : super.getItemViewType(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Headers are inflated anew on each call and are not wrapped in a try block, so a header
        // string with fewer than three dash-separated parts throws out of getView.
        if (getItemViewType(position) == TYPE_DATE) {
            convertView = View.inflate(context, R.layout.item_order_date, null);
            TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            TextView tvMonth = (TextView) convertView.findViewById(R.id.tv_month);
            // For parts year, 07 and 09 the header shows 09日 and /7月, because parseInt drops the
            // month's leading zero.
            String[] fullDate = ((String) items.get(position)).split("-");
            Logger.printInfo("日期的拆分：" + fullDate.length + "年;" + fullDate[0] + "月;" + fullDate[1] + "日;" + fullDate[2]);
            tvDate.setText(fullDate[2] + "日");
            tvMonth.setText("/" + Integer.parseInt(fullDate[1]) + "月");

        } else {
            if (convertView == null) {
                currentHolder = new OrderViewHolder();
                convertView = View.inflate(context, R.layout.item_order_list_me, null);

                currentHolder.header = (CircleImageView) convertView.findViewById(R.id.iv_order_header);
                currentHolder.name = (TextView) convertView.findViewById(R.id.tv_order_name);
                currentHolder.content = (TextView) convertView.findViewById(R.id.tv_order_content);
                currentHolder.money = (TextView) convertView.findViewById(R.id.tv_order_money);
                currentHolder.status = (TextView) convertView.findViewById(R.id.tv_order_status);
                currentHolder.commentIcon = (ImageView) convertView.findViewById(R.id.iv_comment_order);
                convertView.setTag(currentHolder);
            } else {
                currentHolder = (OrderViewHolder) convertView.getTag();
            }

            //加载数据
            final RoomItem roomItem = (RoomItem) items.get(position);
            ImageLoader.loadHeaderImage(context, roomItem.u_url, currentHolder.header);
            // pay_money is turned into text before AndroidUtils.formatTwoDecimals is called. The
            // row shows the currency unit, a space, then the returned string.
            currentHolder.money.setText(context.getString(R.string.currency_unit) + " " + AndroidUtils.formatTwoDecimals(roomItem.pay_money + ""));

            //订单状态
            if (roomItem.sc_statues == 0) {
                currentHolder.status.setTextColor(context.getResources().getColor(R.color.text_title));
                currentHolder.status.setText(context.getString(R.string.order_no_start));
                currentHolder.commentIcon.setVisibility(View.GONE);

            } else if (roomItem.sc_statues == 1) {
                currentHolder.status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                currentHolder.status.setText(context.getString(R.string.order_processing));
                currentHolder.commentIcon.setVisibility(View.GONE);

            } else if (roomItem.sc_statues == 2) {
                currentHolder.status.setTextColor(context.getResources().getColor(R.color.text_title));
                currentHolder.status.setText(context.getString(R.string.order_complete));
                //判断是否已评价
                if ("1".equals(roomItem.isDiscuss)) {
                    currentHolder.commentIcon.setVisibility(View.GONE);
                } else {
                    currentHolder.commentIcon.setVisibility(View.VISIBLE);
                }
            }

            final String unit;//时间单位
            // Picks the unit for tt_quantity: empty or unknown codes mean hours, "1" means stars,
            // "2" means rounds. Example: tt_unit "2", tt_quantity 3 and tt_time "20:00" give
            // 20:00开始【3局】 for types 0 and 2 when containsDash is false.
            if (TextUtils.isEmpty(roomItem.tt_unit)) {
                unit = "小时";
            } else if ("1".equals(roomItem.tt_unit)) {
                unit = "星";
            } else if ("2".equals(roomItem.tt_unit)) {
                unit = "局";
            } else {
                unit = "小时";
            }

            // Types 3, 4 and 5 always show the user name and the raw tt_time. Types 0 and 2 do so
            // only when containsDash is true, and otherwise show the start time with quantity and
            // unit. A null s_type throws from this switch, because the method has no surrounding
            // try.
            switch (roomItem.s_type) {
                case "0":
                    currentHolder.name.setText(context.getString(R.string.anchor_service_manager_car));
                    if (AndroidUtils.containsDash(roomItem.tt_time)) {
                        currentHolder.content.setText(roomItem.u_name + "  " + roomItem.tt_time);
                    } else {
                        currentHolder.content.setText(roomItem.tt_time + "开始【" + roomItem.tt_quantity + unit + "】");
                    }
                    break;
                case "1"://上分
                    // Only this case is wrapped, guarding the split and field use. On failure the
                    // row keeps whatever was already set.
                    try {
                        if (AndroidUtils.containsDash(roomItem.tt_time)) {
                            currentHolder.name.setText(context.getString(R.string.anchor_service_manager_sf) + "【" + roomItem.tt_piecewise + "，上分" + roomItem.tt_stars + "星】");
                            // With a range such as "10:00-12:00", the part before the first dash,
                            // "10:00", becomes the start time. In this branch the star count comes
                            // from tt_stars rather than tt_quantity.
                            String time = roomItem.tt_time.split("-")[0];
                            currentHolder.content.setText(roomItem.u_name + "  " + time + "开始");
                        } else {
                            currentHolder.name.setText(context.getString(R.string.anchor_service_manager_sf) + "【" + roomItem.tt_piecewise + "，上分" + roomItem.tt_quantity + "星】");
                            String time = roomItem.tt_time;
                            currentHolder.content.setText(time + "开始");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "2"://单排
                    currentHolder.name.setText(context.getString(R.string.anchor_service_manager_solo) + "【" + roomItem.tt_piecewise + "】");
                    if (AndroidUtils.containsDash(roomItem.tt_time)) {
                        currentHolder.content.setText(roomItem.u_name + "  " + roomItem.tt_time);
                    } else {
                        currentHolder.content.setText(roomItem.tt_time + "开始【" + roomItem.tt_quantity + unit + "】");
                    }
                    break;
                case "3"://王者护送
                    currentHolder.name.setText(context.getString(R.string.anchor_service_manager_wz));
                    currentHolder.content.setText(roomItem.u_name + "  " + roomItem.tt_time);
                    break;
                case "4"://语音房
                    currentHolder.name.setText(context.getString(R.string.anchor_service_manager_yy));
                    currentHolder.content.setText(roomItem.u_name + "  " + roomItem.tt_time);
                    break;
                case "5"://直播房
                    currentHolder.name.setText(context.getString(R.string.anchor_service_manager_zb));
                    currentHolder.content.setText(roomItem.u_name + "  " + roomItem.tt_time);
                    break;
            }
            //点击评价图标
            currentHolder.commentIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCommentClick(position, roomItem);
                    }
                }
            });
        }

        return convertView;
    }

    public void setOnOrderClickListener(OnOrderCommentClickListener listener) {
        this.listener = listener;
    }

    /**
     * Cached child views of one order row, stored as the row's tag.
     */
    class OrderViewHolder {
        CircleImageView header; //主播头像
        TextView content, name, money, status;//主播名称
        ImageView commentIcon;
    }
}
