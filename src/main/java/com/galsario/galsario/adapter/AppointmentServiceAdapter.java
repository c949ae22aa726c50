/*
 * Backs an AdapterView with one row per ServiceOrder, showing its price, a label, description and
 * icon picked by the order's s_type, and a selected or normal look driven by its isChecked flag.
 * Rows are recycled through the convertView/ViewHolder pattern: a new row is inflated once and its
 * child views are cached in a holder stored as the view's tag, and reused rows read that holder
 * back. The list is kept by reference, so a caller that flips an order's isChecked flag and then
 * notifies the adapter sees the new colours on the next getView.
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
import com.galsario.galsario.model.ServiceOrder;
import com.galsario.galsario.util.AndroidUtils;

import java.util.List;

public class AppointmentServiceAdapter extends BaseAdapter {

    private Context context;

    private List<ServiceOrder> services;

    public AppointmentServiceAdapter(Context context, List<ServiceOrder> services) {
        this.context = context;
        this.services = services;
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int position) {
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Assigned at the start of every getView, from a new holder or from the recycled row's tag, so
     * a value left by an earlier call is never read.
     */
    private ViewHolder viewHolder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recyclable row; the child views are looked up once
        // here and reused on later binds through the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_appointment_service, null);
            convertView.setTag(viewHolder);
            viewHolder.layout = ((RelativeLayout) convertView.findViewById(R.id.rl_appoint_service));
            viewHolder.typeText = (TextView) convertView.findViewById(R.id.tv_appoint_type);
            viewHolder.descText = (TextView) convertView.findViewById(R.id.tv_appoint_desc);
            viewHolder.totalMoneyText = (TextView) convertView.findViewById(R.id.tv_appoint_total_money);
            viewHolder.typeImage = (ImageView) convertView.findViewById(R.id.iv_appoint_type);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // With a null or empty list the row is returned as inflated or recycled, with nothing set.
        if (services != null && services.size() > 0) {
            ServiceOrder serviceOrder = services.get(position);
            // Only the first entry of s_price is shown; with no price the text keeps whatever the
            // recycled row last displayed.
            if (serviceOrder.s_price != null && serviceOrder.s_price.size() > 0) {
                // The currency_unit string is prefixed to the value as formatted by
                // AndroidUtils.formatTwoDecimals.
                viewHolder.totalMoneyText.setText(context.getString(R.string.currency_unit) + AndroidUtils.formatTwoDecimals("" + (String) serviceOrder.s_price.get(0)));
            }
            // Only s_type "4" and "5" set the label, description and icon; any other value leaves
            // those views as the recycled row had them.
            if ("4".equals(serviceOrder.s_type)) {
                viewHolder.typeText.setText(context.getString(R.string.anchor_service_manager_yy));
                viewHolder.descText.setText(context.getString(R.string.appoint_yy_desc));
                viewHolder.typeImage.setImageResource(R.mipmap.service_preset_ic_yy);
            } else if ("5".equals(serviceOrder.s_type)) {
                viewHolder.typeText.setText(context.getString(R.string.anchor_service_manager_zb));
                viewHolder.descText.setText(context.getString(R.string.appoint_zb_desc));
                viewHolder.typeImage.setImageResource(R.mipmap.service_preset_ic_zb);
            }
            // Both branches set the background and all three text colours, so a recycled row never
            // keeps the previous row's selection look.
            if (serviceOrder.isChecked) {
                viewHolder.layout.setBackgroundResource(R.mipmap.ytw_player_add_selected);
                viewHolder.typeText.setTextColor(context.getResources().getColor(R.color.service_selected));
                viewHolder.descText.setTextColor(context.getResources().getColor(R.color.service_selected));
                viewHolder.totalMoneyText.setTextColor(context.getResources().getColor(R.color.service_selected));
            } else {
                viewHolder.layout.setBackgroundResource(R.mipmap.ytw_player_time_normal);
                viewHolder.typeText.setTextColor(context.getResources().getColor(R.color.text_title));
                viewHolder.descText.setTextColor(context.getResources().getColor(R.color.text_secondary));
                viewHolder.totalMoneyText.setTextColor(context.getResources().getColor(R.color.text_title));
            }
        }

        return convertView;
    }

    class ViewHolder {
        TextView typeText;
        RelativeLayout layout;
        TextView descText;
        TextView totalMoneyText;
        ImageView typeImage;
    }
}
