/*
 * Lists MonthlyDynamics groups, each row a title line above an ExpandableHeightGridView of that
 * month's thumbnails. Each time a row is bound a new DynamicImageAdapter is built over the month's
 * personalDynamicses and a new click handler is installed on the grid. Tapping a thumbnail opens
 * DynamicViewPagerActivity with the tapped item's d_id and the whole dynamicIds list given to the
 * constructor.
 */
package com.galsario.galsario.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.activity.DynamicViewPagerActivity;
import com.galsario.galsario.model.MonthlyDynamics;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view.ExpandableHeightGridView;

import java.io.Serializable;
import java.util.List;

public class MonthDynamicAdapter extends BaseAdapter {

    private Context context;

    private List<MonthlyDynamics> months;

    /**
     * Passed unchanged to the viewer on every tap, whatever month was tapped.
     */
    private List<String> dynamicIds;

    public MonthDynamicAdapter(Context context, List<MonthlyDynamics> months, List<String> dynamicIds) {
        this.context = context;
        this.months = months;
        this.dynamicIds = dynamicIds;
    }

    @Override
    public int getCount() {
        return months.size();
    }

    @Override
    public Object getItem(int position) {
        return months.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Assigned at the start of every getView, so an earlier value is never read.
     */
    private ViewHolder viewHolder;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_dynamic, null);
            convertView.setTag(viewHolder);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_show_dynamic);
            viewHolder.gridView = (ExpandableHeightGridView) convertView.findViewById(R.id.gv_show_dynamic);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (months != null && months.size() > 0) {
            final MonthlyDynamics monthly = months.get(position);
            Logger.logVerbose("动态",monthly.monthCount);
            // The title is built from year, month, three tab characters and monthCount.
            viewHolder.titleText.setText(monthly.year + monthly.month + "\t\t\t" + monthly.monthCount);
            Logger.logInt("动态数", monthly.personalDynamicses.size());
            // A new grid adapter per bind means a recycled row shows the new month's images
            // immediately.
            DynamicImageAdapter adapter = new DynamicImageAdapter(context, monthly.personalDynamicses);
            viewHolder.gridView.setAdapter(adapter);
            viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, DynamicViewPagerActivity.class);
                    intent.putExtra("dynamic_id", monthly.personalDynamicses.get(position).d_id);
                    // The cast requires the list given to the constructor to be Serializable, such
                    // as an ArrayList.
                    intent.putExtra("dynamic_id_list", (Serializable) dynamicIds);
                    // The constructor's context must be an Activity, as it is cast here.
                    AndroidUtils.startActivityWithAnim((Activity) context, intent);
                }
            });
        }

        return convertView;
    }

    class ViewHolder {
        TextView titleText;

        ExpandableHeightGridView gridView;
    }
}
