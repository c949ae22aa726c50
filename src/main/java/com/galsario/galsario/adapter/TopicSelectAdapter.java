/*
 * Binds HomeDynamic items in the featured topic list to rows with the cover image from d_cover,
 * the title, the author name and d_createtime shown as given.
 */
package com.galsario.galsario.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.model.HomeDynamic;
import com.galsario.galsario.util.ImageLoader;

import java.util.List;

/**
 * 话题精选Adapter
 */

public class TopicSelectAdapter extends BaseRecyclerViewAdapter<HomeDynamic, BaseRecyclerViewAdapter.BaseViewHolder> {

    public TopicSelectAdapter(RecyclerView recyclerView, List list) {
        super(recyclerView, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_topic_select;
    }

    @Override
    public void bindData(BaseViewHolder holder, HomeDynamic item, int position) {
        ImageView ivTopicImage = (ImageView) holder.findView(R.id.iv_topic_image);
        TextView tvTitle = (TextView) holder.findView(R.id.tv_topic_select_title);
        TextView tvName = (TextView) holder.findView(R.id.tv_topic_select_name);
        TextView tvTime = (TextView) holder.findView(R.id.tv_topic_select_time);
        try {
            // A null item binds nothing, so a reused row keeps its earlier content; any exception
            // while binding is printed and leaves the row part-filled.
            if (item != null) {
                ImageLoader.loadPlaceholderImage(context, item.d_cover, ivTopicImage);
                tvTitle.setText(item.d_title);
                tvName.setText(item.u_name);
                tvTime.setText(item.d_createtime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
