/*
 * Backs a ListView of reasons that can be picked, reusing row views through a tag-stored holder.
 * Each row shows reasonDesc and is styled as selected (checked background, bold, primary colour)
 * or unselected, based on the item's isRefuseChecked flag.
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
import com.galsario.galsario.model.RefuseReason;

import java.util.List;

/**
 * Project：galsario
 * Describe: 原因listview
 */
public class RefuseReasonAdapter extends BaseAdapter {
    private Context context;
    private List<RefuseReason> refuseReasons;
    /**
     * Shared across calls and reassigned on every getView, so it holds only the row currently
     * being bound.
     */
    private RefuseReasonHolder holder;

    public RefuseReasonAdapter(Context context, List<RefuseReason> refuseReasons) {
        this.context = context;
        this.refuseReasons = refuseReasons;
    }

    @Override
    public int getCount() {
        return refuseReasons.size();
    }

    @Override
    public Object getItem(int position) {
        return refuseReasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and tagged with its holder only when there is no recycled view;
        // otherwise the stored holder is reused.
        if (convertView == null) {
            holder = new RefuseReasonHolder();
            // Inflated with a null parent, so the root layout's own layout params are not applied.
            convertView = View.inflate(context, R.layout.item_refuse, null);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_refuse);
            holder.reasonText = (TextView) convertView.findViewById(R.id.tv_refuse_name);
            convertView.setTag(holder);
        } else {
            holder = (RefuseReasonHolder) convertView.getTag();
        }
        // Guards the bind against an empty list.
        if (refuseReasons.size() > 0) {
            holder.reasonText.setText(refuseReasons.get(position).reasonDesc);
            if (refuseReasons.get(position).isRefuseChecked) {
                holder.layout.setBackgroundResource(R.mipmap.in_ic_reason_s);
                holder.reasonText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // Resources.getColor(int) resolves the colour without a theme.
                holder.reasonText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                holder.layout.setBackgroundResource(R.mipmap.in_ic_reason_n);
                holder.reasonText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                holder.reasonText.setTextColor(context.getResources().getColor(R.color.text_title));
            }
        }
        return convertView;
    }

    class RefuseReasonHolder {
        LinearLayout layout;
        TextView reasonText;
    }
}
