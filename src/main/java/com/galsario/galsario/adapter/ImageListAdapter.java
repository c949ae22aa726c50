/*
 * Lists image paths loaded with Glide and, while fewer than maxCount are present, a trailing add
 * tile at position images.size(). Clicking the add tile's image calls the OnAddClickListener given
 * to the constructor, and clicking a whole row calls an optional OnItemClickListener. Both view
 * types share one layout and differ only in what bindImageHolder puts in the image.
 */
package com.galsario.galsario.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galsario.galsario.R;

import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter{

    private LayoutInflater inflater;
    protected OnItemClickListener itemClickListener;
    public final int TYPE_ADD = 1;
    public final int TYPE_ITEM = 2;

    private List<String> images = new ArrayList<>();
    /**
     * At this many images the add tile is dropped.
     */
    private int maxCount = 1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImageHolder((ImageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageHolder(parent, viewType);
    }

    public interface OnAddClickListener{
        void onAddClick(int id, int position);
    }
    private OnAddClickListener addClickListener;

    public void setMaxCount(int maxCount){
        this.maxCount = maxCount;
    }

    /**
     * Keeps the caller's list by reference and notifies no observers, so the caller must request a
     * refresh.
     */
    public void setImages(List<String> images){
        this.images = images;
    }

    public ImageListAdapter(Context context, OnAddClickListener listener){
        inflater = LayoutInflater.from(context);
        addClickListener = listener;
    }

    @Override
    public int getItemCount() {
        //未达到上限时多出一个添加按钮
        return images.size() < maxCount ? images.size() + 1 : images.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 2 images with maxCount 3 give 3 items, and position 2 is the add tile; 3 images
        // give 3 items and no add tile.
        return isAddPosition(position)? TYPE_ADD : TYPE_ITEM;
    }

    public ImageViewHolder createImageHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_add_identity_image, parent, false);
        ImageViewHolder holder = new ImageViewHolder(itemView);
        // The listener is attached only at creation, so setOnItemClickListener must be called
        // before holders are built.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows later changes to the list.
                    itemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            });
        }
        return holder;
    }

    private boolean isAddPosition(int position) {
        // Both branches give images.size(), the index just past the last image.
        return position == (images.size() == 0 ? 0 : images.size());
    }

    public void bindImageHolder(ImageViewHolder holder , final int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.image.setImageResource(R.mipmap.icon_dynamic_add);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id argument is always 0.
                    addClickListener.onAddClick(0, holder.getAdapterPosition());
                }
            });
        } else if (images != null && images.size() > 0) {
            String path = images.get(position);
            try {
                // Disk caching is off, so each bind reloads the path; the placeholder shows
                // meanwhile, and any exception from the request is dropped.
                Glide.with(inflater.getContext())
                        .load(path)
                        .placeholder(R.drawable.placeholder_dividerbg)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.image);
            } catch (Exception e) {
            }
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ImageViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.imageview);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int position, View view);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
