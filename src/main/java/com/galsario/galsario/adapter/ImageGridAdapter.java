/*
 * Displays chosen image paths in a grid, followed by an add tile while there are fewer than
 * maxCount images. getItemCount and isAddPosition together put the add tile at index
 * imagePaths.size(). Binding that index sets the add icon and sends taps to the
 * ImageActionListener; every other index loads the path at the same index. Row taps go to an
 * optional ItemClickListener.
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

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {

    /**
     * Both view types inflate the same layout. The type only decides how a cell is bound.
     */
    public final int TYPE_ADD = 1;
    public final int TYPE_ITEM = 2;
    private List<String> imagePaths = new ArrayList<>();
    private LayoutInflater inflater;
    private ImageActionListener addListener;
    protected ItemClickListener itemClickListener;
    /**
     * Upper bound on images. Once it is reached, the add tile drops out of the item count.
     */
    private int maxCount = 1;


    public ImageGridAdapter(Context context, ImageActionListener addListener) {
        inflater = LayoutInflater.from(context);
        this.addListener = addListener;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Only swaps the list reference. The cells change after the caller notifies the adapter.
     */
    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    @Override
    public int getItemCount() {
        // Example: maxCount 3 with 2 paths gives 3 cells, the add tile being position 2. With 3
        // paths it gives 3 cells and no add tile.
        if (imagePaths.size() < maxCount) {
            return imagePaths.size() + 1;
        } else {
            return imagePaths.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isAddPosition(position) ? TYPE_ADD : TYPE_ITEM;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_add_problem_image, parent, false);
        final ImageViewHolder holder = new ImageViewHolder(itemView);
        // The listener is read when a holder is created, so it must be set before the first
        // layout. Holders made earlier get no row click handler.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so the reported position reflects
                    // any inserts or removals since binding.
                    itemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            });
        }
        return holder;
    }

    private boolean isAddPosition(int position) {
        // True only for the index equal to the number of paths, which is the extra last cell while
        // getItemCount counts the add tile.
        int itemCount = imagePaths.size() == 0 ? 0 : imagePaths.size();
        return position == itemCount;
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.imageView.setImageResource(R.mipmap.icon_dynamic_add);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index argument is always 0 here; position is the add tile's current
                    // adapter position.
                    addListener.onAction(0, holder.getAdapterPosition());
                }
            });
        } else {
            // The guard covers a null or empty list. For an image cell the path index equals the
            // adapter position.
            if (imagePaths != null && imagePaths.size() > 0) {
                String path = imagePaths.get(position);
                ImageLoader.loadPlaceholderImage(inflater.getContext(), path, holder.imageView);
            }
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageview);
        }
    }


    public interface ImageActionListener {
        void onAction(int index, int position);
    }

    public interface ItemClickListener {
        void onItemClick(int position, View v);
    }

}
