/*
 * Drives a grid of chosen images for a new topic, with a trailing add tile while fewer than
 * maxCount images are present. getItemCount and isAddPosition share one rule: the add tile sits at
 * index imagePaths.size(). With 3 paths and the default maxCount of 9 there are 4 items and
 * position 3 is the add tile, while 9 paths give 9 items and no add tile. Taps on the add tile and
 * on each image's delete icon go to the TopicActionListener with the holder's current adapter
 * position. The adapter itself never changes imagePaths.
 */
package com.galsario.galsario.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galsario.galsario.R;
import com.galsario.galsario.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TopicImageAdapter extends RecyclerView.Adapter {

    public interface TopicActionListener {
        void onAction(int action, int position);
    }
    /**
     * Receives add and delete taps; it is called without a null check, so the constructor must be
     * given a listener.
     */
    private TopicActionListener actionListener;

    public interface TopicItemClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * Whole-item tap listener; it is only attached in createHolder, so it must be set through
     * setItemClickListener before holders are created to have any effect.
     */
    protected TopicItemClickListener listener;


    final public int addViewType = 1;
    final public int imageViewType = 2;

    private List<String> imagePaths = new ArrayList<>();

    private LayoutInflater inflater;
    /**
     * Upper limit on images; once imagePaths reaches it the add tile disappears.
     */
    private int maxCount = 9;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TopicImageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TopicImageAdapter(Context context, TopicActionListener listener) {
        inflater = LayoutInflater.from(context);
        this.actionListener = listener;
    }

    public void setMaxCount(int count) {
        maxCount = count;
    }
    public void setImagePaths(List<String> imagePaths) {
        // The list reference is stored as given; the count and binding read it directly, so the
        // RecyclerView has to be notified after it changes.
        this.imagePaths = imagePaths;
    }

    @Override
    public int getItemCount() {
        if (imagePaths.size() < maxCount) {
            return imagePaths.size() + 1;
        } else {
            return imagePaths.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isAddPosition(position)) {
            return addViewType;
        } else {
            return imageViewType;
        }
    }

    public TopicImageViewHolder createHolder(ViewGroup parent, int viewType) {
        // Both view types share one layout; bindHolder tells them apart by position alone.
        View itemView = inflater.inflate(R.layout.item_add_topic_image, parent, false);
        final TopicImageViewHolder holder = new TopicImageViewHolder(itemView);
        if(listener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.getAdapterPosition(), v);
                }
            });
        }


        return holder;
    }

    // 每个gridList的最后一个位置的索引
    private boolean isAddPosition(int position) {
        int itemCount = imagePaths.size() == 0 ? 0 : imagePaths.size();
        return position == (itemCount);
    }

    public void bindHolder(final TopicImageViewHolder holder, int position) {
        if (getItemViewType(position) == addViewType) { // “+”按钮
            holder.imageView.setImageResource(R.mipmap.icon_dynamic_add);
            holder.deleteView.setVisibility(View.GONE);
            // 点击监听
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                      actionListener.onAction(0, holder.getAdapterPosition()); // 0：添加图片

                }
            });
        } else {
            holder.deleteView.setVisibility(View.VISIBLE);
            if(imagePaths != null && imagePaths.size() > 0) {
                String path = imagePaths.get(position);
                ImageLoader.loadPlaceholderImage(inflater.getContext(), path, holder.imageView);
            }
            // getAdapterPosition is read at tap time instead of using the bound position, so the
            // index is still correct after earlier items have been removed.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onAction(1, holder.getAdapterPosition()); // 1：删除图片
                }
            });
        }
    }


    public  class TopicImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView deleteView;

        public TopicImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageview);
            deleteView = (ImageView) view.findViewById(R.id.iv_delete);
        }
    }


    public void setItemClickListener(TopicItemClickListener listener){
        this.listener = listener;
    }
}
