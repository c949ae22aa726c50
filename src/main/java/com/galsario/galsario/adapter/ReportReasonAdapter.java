/*
 * Lists report reasons as plain text rows, one String per row, reusing inflated rows through a
 * view holder kept in each row's tag.
 */
package com.galsario.galsario.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galsario.galsario.R;

import java.util.List;

//举报原因适配器
public class ReportReasonAdapter extends BaseAdapter {

    private Context context;
    private ReportReasonViewHolder holder;
    private List<String> reasonList;

    public ReportReasonAdapter(Context context, List<String> reasonList) {
        this.context = context;
        this.reasonList = reasonList;
    }

    @Override
    public int getCount() {
        return reasonList.size();
    }

    @Override
    public Object getItem(int position) {
        return reasonList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ReportReasonViewHolder();
            convertView = View.inflate(context, R.layout.item_report, null);
            // The tag can be set before contentView is filled because it holds a reference to this
            // same holder object, which gets its TextView on the next line.
            convertView.setTag(holder);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_report_content);
        } else {
            holder = (ReportReasonViewHolder) convertView.getTag();
        }

        // No empty-list guard is used here; the text is taken straight from the list at the
        // requested position.
        holder.contentView.setText(reasonList.get(position));

        return convertView;
    }

    class ReportReasonViewHolder {
        TextView contentView;
    }
}
