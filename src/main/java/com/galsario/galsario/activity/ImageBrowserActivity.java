/*
 * Full-screen viewer that pages through image URLs passed in the image_urls extra. It starts at
 * the image_index extra or, after recreation, at the page saved in onSaveInstanceState. Each page
 * is inflated by the inner ImagePagerAdapter and hosts a ZoomImageView. A looping loading
 * animation runs until ImageLoader reports the image loaded. A text indicator shows position out
 * of total when there is more than one image, and a tap on the image, or a pager touch that moves
 * less than 4 dp sideways, closes the viewer.
 */
package com.galsario.galsario.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.callback3.OnImageLoadListener;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view.ImageShowViewPager;
import com.galsario.galsario.view.ZoomImageView;

import java.util.ArrayList;

public class ImageBrowserActivity extends BaseActivity {
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    /**
     * Bundle key for the current page, written in onSaveInstanceState and read back in onCreate.
     */
    private static final String KEY_STATE_POSITION = "STATE_POSITION";

    private ImageShowViewPager viewPager;
    private TextView indicatorView;
    private int currentPage = 0;
    private float downX;
    private float upX;
    private int currentPosition;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        setContentView(R.layout.activity_image_browser);

        currentPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // The adapter's getCount calls size on this list, so the extra is expected to be present.
        ArrayList<String> imageUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);

        viewPager = (ImageShowViewPager) findViewById(R.id.pager);
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(imageUrls);
        viewPager.setAdapter(pagerAdapter);

        indicatorView = (TextView) findViewById(R.id.indicator);
        // The label starts as 1 of N; onPageSelected later rewrites it as position + 1 of N.
        String text = getString(R.string.viewpager_indicator, 1, viewPager.getAdapter().getCount());
        indicatorView.setText(text);
        if (imageUrls != null && imageUrls.size() > 1) {
            indicatorView.setVisibility(View.VISIBLE);
        } else {
            indicatorView.setVisibility(View.GONE);
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                String text = getString(R.string.viewpager_indicator, position + 1, viewPager.getAdapter().getCount());
                indicatorView.setText(text);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A saved position overrides the intent index, so recreation keeps the page that was being
        // viewed.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(KEY_STATE_POSITION);
        }

        viewPager.setCurrentItem(currentPosition);

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        Logger.printInfo("返回mPager");
                        upX = event.getX();
                        // A press and release closer than 4 dp horizontally counts as a tap and
                        // closes the viewer. For example, down at x=100 and up at x=103 with 4 dp
                        // at 12 px gives 3 < 12. Returning false leaves swipes to the pager.
                        if (Math.abs(downX-upX) < AndroidUtils.dp2px(ImageBrowserActivity.this,4.0f)){
                            finishWithAnim(ImageBrowserActivity.this);
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_STATE_POSITION, viewPager.getCurrentItem());
    }

    private class ImagePagerAdapter extends PagerAdapter {

        public ArrayList<String> imageUrls ;
        /**
         * These three fields are overwritten by every instantiateItem call, so they refer to the
         * page built most recently.
         */
        private View itemView;
        private ZoomImageView photoView;
        private AnimationDrawable loadingAnimation;

        public ImagePagerAdapter(ArrayList<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            itemView  = View.inflate(ImageBrowserActivity.this, R.layout.brower_item,null);
            final ImageView loadingView = (ImageView) itemView.findViewById(R.id.iv_loading);
            loadingView.setVisibility(View.VISIBLE);
            // The loading view's drawable must be an AnimationDrawable or this cast throws.
            loadingAnimation = (AnimationDrawable)loadingView.getDrawable();
            if (!loadingAnimation.isRunning()){
                loadingAnimation.start();
            }
            photoView = (ZoomImageView) itemView.findViewById(R.id.iv_browser);
            ImageLoader.loadDividerImageWithListener(ImageBrowserActivity.this, imageUrls.get(position), photoView,new OnImageLoadListener() {
                @Override
                public void onLoadFailed() {
                }
                @Override
                public void onLoaded() {
                    // The listener's onLoaded is where the page's spinner is hidden and its
                    // animation stopped.
                    loadingView.setVisibility(View.GONE);
                    if (loadingAnimation != null && loadingAnimation.isRunning()){
                        loadingAnimation.stop();
                        loadingAnimation = null;
                    }
                }
            });

            // A tap on the zoomable image itself also closes the viewer.
            photoView.setOnPhotoTapListener(new ZoomImageView.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    Logger.printInfo("返回imageView");
                    finishWithAnim(ImageBrowserActivity.this);
                }
            });


            // The inflated page is added to the container and returned as the object that
            // isViewFromObject compares by identity.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            ((ViewPager) container).removeView((View) view);
            // Stops whichever animation the field currently refers to and clears it, so a later
            // stop check skips it.
            if (loadingAnimation != null && loadingAnimation.isRunning()){
                loadingAnimation.stop();
                loadingAnimation = null;
            }
        }
    }
}
