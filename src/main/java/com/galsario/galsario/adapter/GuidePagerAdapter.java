/*
 * Pages a fixed list of ImageViews in a ViewPager and reports taps by page index. instantiateItem
 * attaches the list's view for a position to the container and returns that same view as the page
 * key, which isViewFromObject then matches. destroyItem detaches that view again. One listener
 * field is shared by every page and is read at tap time.
 */
package com.galsario.galsario.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Each page is the ImageView itself, which is why isViewFromObject compares by identity.
 */
public class GuidePagerAdapter extends PagerAdapter {

    /**
     * Kept by reference and read by getCount on every call, so a caller that changes the list must
     * call notifyDataSetChanged on this adapter.
     */
    private List<ImageView> images;
    /**
     * Null until setOnImageClickListener runs, and taps before then are ignored.
     */
    private OnImageClickListener clickListener;

    public GuidePagerAdapter(List<ImageView> images){
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // addView fails if the view still has a parent, so destroyItem must detach it first.
        container.addView(images.get(position));
        // A new listener is attached each time the page is instantiated, replacing any earlier
        // one, and it captures this page's position.
        images.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setting it after pages exist still works.
                if(clickListener != null){
                    clickListener.onImageClick(position);
                }
            }
        });
        return images.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(images.get(position));
    }

    public void setOnImageClickListener(OnImageClickListener listener){
        clickListener = listener;
    }


    public interface OnImageClickListener{
        void onImageClick(int position);
    }
}
