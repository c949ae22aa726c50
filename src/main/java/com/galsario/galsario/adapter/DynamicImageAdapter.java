/*
 * Feeds a grid of thumbnails, one per DynamicMoment, loading each item's di_img into a recycled
 * ImageView. A new cell is inflated once and its ImageView cached in a ViewHolder held as the
 * view's tag; reused cells read it back. MonthDynamicAdapter builds one of these for each month
 * row.
 */
package com.galsario.galsario.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galsario.galsario.PlayApplication;
import com.galsario.galsario.R;
import com.galsario.galsario.model.DynamicMoment;
import com.galsario.galsario.util.ImageLoader;

import java.util.List;

public class DynamicImageAdapter extends BaseAdapter {

    private Context context;

    private List<DynamicMoment> images;

    public DynamicImageAdapter(Context context, List<DynamicMoment> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Assigned at the start of every getView from a new holder or the cell's tag, so an earlier
     * value is never read.
     */
    private ViewHolder viewHolder;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_dynamic_img, null);
            convertView.setTag(viewHolder);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_dynamic);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The image is loaded with the application instance as context rather than the context
        // given to the constructor.
        ImageLoader.loadSmallImage(PlayApplication.getInstance(), images.get(position).di_img, viewHolder.imageView);
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
    }
}
