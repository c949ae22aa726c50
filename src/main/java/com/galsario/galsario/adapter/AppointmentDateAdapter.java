/*
 * Shows a list of appointment dates, one TextView per AppointmentSlot, drawing the selected slot
 * in highlight colours. Selection is read from each slot's isChecked flag, so callers change that
 * flag and refresh the adapter to move the highlight.
 */
package com.galsario.galsario.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.AppointmentSlot;

import java.util.List;

/**
 * Description: 预约日期列表，选中的日期高亮显示
 */

public class AppointmentDateAdapter extends BaseAdapter {
    private Context context;
    private List<AppointmentSlot> dates;
    /**
     * Holds whichever holder was last used; getView reassigns it on every call, so it carries no
     * state between rows.
     */
    private DateViewHolder viewHolder;

    public AppointmentDateAdapter(Context context, List<AppointmentSlot> dates) {
        this.context = context;
        this.dates = dates;
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated and given a holder through its tag only when no recycled view is
        // supplied. Otherwise the holder stored earlier is reused.
        if (convertView == null) {
            viewHolder = new DateViewHolder();
            convertView = View.inflate(context, R.layout.item_appointment_date, null);
            convertView.setTag(viewHolder);
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.tv_appoint_date);
        } else {
            viewHolder = (DateViewHolder) convertView.getTag();
        }
        if (dates != null && dates.size() > 0) {

            viewHolder.dateText.setText(dates.get(position).tt_data);
            // A checked slot gets the red background with white text; every other slot is reset to
            // grey, which also clears highlights left on recycled rows.
            if (dates.get(position).isChecked) {
                viewHolder.dateText.setBackgroundResource(R.drawable.shape_red_with_noedge);
                viewHolder.dateText.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                viewHolder.dateText.setBackgroundResource(R.drawable.shape_gray);
                viewHolder.dateText.setTextColor(context.getResources().getColor(R.color.text_title));
            }

        }
        return convertView;
    }

    class DateViewHolder {
        TextView dateText;
    }
}
