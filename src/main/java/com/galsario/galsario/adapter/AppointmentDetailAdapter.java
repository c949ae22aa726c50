/*
 * Builds the time-slot rows for an appointment, with a status label, a price, a service icon with
 * its name, and a selected or normal style per AppointmentSlot. Each getView call reuses or
 * creates a holder, derives the label from the slot's tt_flag, sc_flag, outFlag and tt_residue
 * fields, and then applies colours from isDetailChecked.
 */
package com.galsario.galsario.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.AppointmentSlot;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.Logger;

import java.util.List;

public class AppointmentDetailAdapter extends BaseAdapter {
    private Context context;
    private List<AppointmentSlot> items;
    /**
     * Reassigned on every getView call; it only holds the holder for the row being bound at that
     * moment.
     */
    private DetailViewHolder viewHolder;

    public AppointmentDetailAdapter(Context context, List<AppointmentSlot> items) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder's five views are looked up once, when a row is first inflated, and then
        // reached through the view tag.
        if (convertView == null) {
            viewHolder = new DetailViewHolder();
            convertView = View.inflate(context, R.layout.item_appointment_detail, null);
            convertView.setTag(viewHolder);
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.rl_appoint_detail);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_appoint_time);
            viewHolder.remainText = (TextView) convertView.findViewById(R.id.tv_appoint_remain);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.tv_appoint_total_money);
            viewHolder.dayIcon = (ImageView) convertView.findViewById(R.id.iv_appoint_day);
        } else {
            viewHolder = (DetailViewHolder) convertView.getTag();
        }
        if (items != null && items.size() > 0) {
            // With tt_flag 0, an outFlag of 1 shows "expired". Otherwise sc_flag 0 shows the
            // remaining count, so a tt_residue of 3 reads "剩余3人", and sc_flag 1 shows "already
            // booked".
            if (items.get(position).tt_flag == 0) {
                Logger.printInfo("mData.get(position).outFlag:" + items.get(position).outFlag);
                if (items.get(position).outFlag == 1) {
                    viewHolder.remainText.setText("已过期");
                } else {
                    if (items.get(position).sc_flag == 0) {
                        viewHolder.remainText.setText("剩余" + items.get(position).tt_residue + "人");
                    } else if (items.get(position).sc_flag == 1) {
                        viewHolder.remainText.setText("已约过");
                    }
                }

            } else if (items.get(position).tt_flag == 1) {
                // With tt_flag 1 and sc_flag 0, a residue of 0 shows "expired" or "fully booked"
                // depending on outFlag, and any non-zero residue shows "expired". For example,
                // tt_residue 2 yields "已过期". With sc_flag 1, outFlag decides between "expired" and
                // "already booked".
                if (items.get(position).sc_flag == 0) {
                    if (items.get(position).tt_residue == 0) {
                        if (items.get(position).outFlag == 1) {
                            viewHolder.remainText.setText("已过期");
                        } else {
                            viewHolder.remainText.setText("已约满");
                        }
                    } else {
                        viewHolder.remainText.setText("已过期");
                    }
                } else if (items.get(position).sc_flag == 1) {
                    if (items.get(position).outFlag == 1) {
                        viewHolder.remainText.setText("已过期");
                    } else {
                        viewHolder.remainText.setText("已约过");
                    }
                }
            }
            // The price is turned into a string by concatenation before formatting, then prefixed
            // with the currency unit string.
            viewHolder.priceText.setText(context.getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals("" + items.get(position).tt_totalprice));


            // Only s_type "0", "1" and "2" set an icon and name; other values leave what the
            // recycled row showed.
            if ("0".equals(items.get(position).s_type)) {
                viewHolder.dayIcon.setImageResource(R.mipmap.service_preset_ic_car);
                viewHolder.timeText.setText(context.getString(R.string.anchor_service_manager_car));
            } else if ("1".equals(items.get(position).s_type)) {
                viewHolder.dayIcon.setImageResource(R.mipmap.service_preset_ic_sf);
                viewHolder.timeText.setText(context.getString(R.string.anchor_service_manager_sf));
            } else if ("2".equals(items.get(position).s_type)) {
                viewHolder.dayIcon.setImageResource(R.mipmap.service_preset_ic_solo);
                viewHolder.timeText.setText(context.getString(R.string.anchor_service_manager_solo));
            }

            // The selected style recolours all three texts with the primary colour; the normal
            // style gives the remaining text a secondary colour.
            if (items.get(position).isDetailChecked) {
                viewHolder.container.setBackgroundResource(R.mipmap.ytw_player_time_selected);
                viewHolder.timeText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                viewHolder.remainText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                viewHolder.priceText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                viewHolder.container.setBackgroundResource(R.mipmap.ytw_player_time_normal);
                viewHolder.timeText.setTextColor(context.getResources().getColor(R.color.text_title));
                viewHolder.remainText.setTextColor(context.getResources().getColor(R.color.text_secondary));
                viewHolder.priceText.setTextColor(context.getResources().getColor(R.color.text_title));
            }

        }
        return convertView;
    }

    class DetailViewHolder {
        RelativeLayout container;
        TextView timeText;
        TextView remainText;
        TextView priceText;
        ImageView dayIcon;
    }
}
