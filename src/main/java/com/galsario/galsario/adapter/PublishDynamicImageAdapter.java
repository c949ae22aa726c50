/*
 * Shows picked image paths in a grid with a trailing add cell. Add taps are reported as action 0
 * through ImageActionListener, and other cell taps through ImageItemClickListener. Item count,
 * view type and add position all come from the size of imagePaths and from maxCount. Callers
 * replace these without any refresh here and then notify the adapter themselves.
 * onCreateViewHolder and onBindViewHolder hand off to createHolder and bindHolder, which share one
 * layout for both cell kinds.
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

/**
 * Grid of picked image paths. A trailing "+" cell is added while fewer than maxCount images are
 * present.
 */
public class PublishDynamicImageAdapter extends RecyclerView.Adapter {

    public interface ImageActionListener {
        void onAction(int action, int position);
    }
    /**
     * Set only by the constructor. The add cell calls it with action 0.
     */
    private ImageActionListener actionListener;

    public interface ImageItemClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * While null, createHolder wires no item click on the holders it builds.
     */
    protected ImageItemClickListener listener;


    /**
     * Instance constants returned by getItemViewType. bindHolder compares against addViewType to
     * pick the branch.
     */
    final public int addViewType = 1;
    final public int imageViewType = 2;

    /**
     * Starts empty, so before setImagePaths is called the default maxCount of 1 gives one item,
     * the add cell (0 < 1 gives 0 + 1).
     */
    private List<String> imagePaths = new ArrayList<>();

    private LayoutInflater inflater;
    /**
     * With the default of 1, the grid shows either a lone "+" cell or one image with no "+".
     */
    private int maxCount = 1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // createHolder only ever builds ImageViewHolder, so this cast holds for every view type.
        bindHolder((ImageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PublishDynamicImageAdapter(Context context, ImageActionListener listener) {
        inflater = LayoutInflater.from(context);
        this.actionListener = listener;
    }

    /**
     * No refresh happens here. The caller notifies the adapter after changing the limit, since
     * item count and the add position depend on it.
     */
    public void setMaxCount(int count) {
        maxCount = count;
    }
    public void setImagePaths(List<String> imagePaths) {
        // The list is kept by reference. Callers change it and then notify the adapter themselves.
        // A null list makes getItemCount throw.
        this.imagePaths = imagePaths;
    }

    @Override
    public int getItemCount() {
        // Example: maxCount 9 with 3 paths gives 4 items, and item 3 is the "+". With 9 paths
        // there are 9 items and no "+".
        if (imagePaths.size() < maxCount) {
            return imagePaths.size() + 1;
        } else {
            return imagePaths.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 2 paths and a larger maxCount, position 2 is the add type and positions 0
        // and 1 are image types.
        if (isAddPosition(position)) {
            return addViewType;
        } else {
            return imageViewType;
        }
    }

    /**
     * Both view types inflate the same layout; viewType only decides how bindHolder fills it.
     */
    public ImageViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_add_dynamic_image, parent, false);
        final ImageViewHolder holder = new ImageViewHolder(itemView);
        // The item click is wired only if a listener was set before this holder was created.
        // Calling setItemClickListener later does not reach existing holders.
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
        // The "+" cell sits at index size, right after the last image. That index exists only when
        // getItemCount added the extra slot.
        int itemCount = imagePaths.size() == 0 ? 0 : imagePaths.size();
        return position == (itemCount);
    }

    public void bindHolder(final ImageViewHolder holder, int position) {
        if (getItemViewType(position) == addViewType) { // “+”按钮
            // The add icon replaces whatever image a reused holder showed. Its tap listener sits
            // on the inner ImageView, separate from the itemView listener set in createHolder.
            holder.imageView.setImageResource(R.mipmap.icon_dynamic_add);
            // 点击监听
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                      // The position is read at click time, so it follows later inserts and
                      // removals. It can be RecyclerView.NO_POSITION while a layout change is
                      // pending.
                      actionListener.onAction(0, holder.getAdapterPosition()); // 0：添加图片

                }
            });
        } else {
            // Image cells pass the path at this position and the target view to
            // ImageLoader.loadPlaceholderImage, using the inflater's context.
            if(imagePaths != null && imagePaths.size() > 0) {
                String path = imagePaths.get(position);
                ImageLoader.loadPlaceholderImage(inflater.getContext(), path, holder.imageView);
            }
        }
    }

    /**
     * Wraps the single ImageView with id imageview that both cell kinds use.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageview);
        }
    }


    /**
     * Set this before the RecyclerView creates its holders; see createHolder.
     */
    public void setItemClickListener(ImageItemClickListener listener){
        this.listener = listener;
    }
}
