/*
 * Pages through a list of image URLs, one ImageView per page, and reports taps with the page index
 * to an ImageClickListener. instantiateItem inflates each page, loads its image, attaches it to
 * the container and returns the page view itself as its key. That is why isViewFromObject compares
 * by identity and destroyItem removes that same view.
 */
package com.galsario.galsario.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galsario.galsario.R;
import com.galsario.galsario.util.ImageLoader;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
    /**
     * This list is public and getCount reads it live, so changing it requires notifyDataSetChanged
     * before the pager sees the new size.
     */
    public ArrayList<String> images;
    private Context context;
    /**
     * These hold only the page built most recently, because each instantiateItem call overwrites
     * them.
     */
    private View itemView;
    private ImageView imageView;
    private ImageClickListener listener;

    public ImagePagerAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        itemView = View.inflate(context,R.layout.item_topic_detail_image,null);
        imageView = (ImageView)itemView.findViewById(R.id.iv_image);
        ImageLoader.loadLargeThumbnail(context, images.get(position), imageView);
        // position is captured separately for each page, so every page reports its own index.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onImageClick(position);
                }
            }
        });
        container.addView(itemView);
        return itemView;

    }


    /**
     * Detaches the view that instantiateItem returned as the key; the cast requires the container
     * to be a ViewPager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View)object);

    }

    public void setOnImageClickListener(ImageClickListener listener){
        this.listener = listener;
    }

    public interface ImageClickListener{
        void onImageClick(int position);
    }
}
