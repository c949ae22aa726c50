/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the launching intent, lets the
 * user delete images from it, and hands the remaining list back to the caller as the activity
 * result. initViews reads the extras, copies the URLs into currentUrls and binds that same list to
 * ImagePagerAdapter. setupPager then wires the page indicator and jumps to the starting page,
 * which comes from saved state when there is any. Deleting edits currentUrls in place, so
 * notifyDataSetChanged is enough to rebuild the pages. Tapping an image slides the toolbar out or
 * back with two translation animators that share one isAnimating flag.
 */
package com.galsario.galsario.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.callback3.OnImageLoadListener;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view.ImageShowViewPager;
import com.galsario.galsario.view.ZoomImageView;

import java.util.ArrayList;

public class LookHasAddImageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private ImageView ivDelete;
    private TextView titleView;
    private RelativeLayout topBar;
    private RelativeLayout toolbar;
    /**
     * Each animator is created on first use and then reused, so its start and end Y are fixed at
     * creation; later calls with other offsets do not change the motion.
     */
    private ObjectAnimator showAnimator, hideAnimator;
    /**
     * Set when an animator starts and cleared on end or cancel; while it is set, any further show
     * or hide request is ignored, so a quick double tap cannot run both animators at once.
     */
    private boolean isAnimating;

    public static final String IMAGE_URLS = "image_urls";
    private static final String STATE_POSITION_KEY = "STATE_POSITION";
    private ImagePagerAdapter adapter;
    private ImageShowViewPager viewPager;
    private TextView indicatorView;
    /**
     * Zero-based starting page from the "position" extra, -1 when the extra is absent; setupPager
     * replaces it with the saved page after recreation.
     */
    private int position = -1;
    private ArrayList<String> imageUrls;
    /**
     * Changed only in the animators' onAnimationEnd, so during a slide it still holds the state
     * from before the slide.
     */
    private boolean isToolbarVisible = true;//当前toolbar是否可见
    /**
     * Picks the title: 0, 1 and 2 each map to a string resource, and any other value leaves the
     * title as the layout sets it.
     */
    private int fromPage = 0;
    private ArrayList<String> currentUrls;// 每次删除图片后的集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_has_add_image);
        initViews();
        setupPager(savedInstanceState);

    }

    private void initViews() {
        currentUrls = new ArrayList<String>();
        ivBack = (ImageView) findView(R.id.iv_look_back);
        ivDelete = (ImageView) findView(R.id.iv_look_delete);
        titleView = (TextView) findView(R.id.tv_look_title);
        viewPager = (ImageShowViewPager) findView(R.id.pager);
        indicatorView = (TextView) findView(R.id.indicator);
        topBar = (RelativeLayout) findView(R.id.rl_top);
        toolbar = (RelativeLayout) findView(R.id.rl_toolbar);

        ivBack.setOnClickListener(this);
        ivDelete.setOnClickListener(this);

        fromPage = getIntent().getIntExtra("is_from_page", 0);
        if (fromPage == 0) {//动态
            titleView.setText(getString(R.string.dynamic_image));
        } else if (fromPage == 1) {
            titleView.setText(getString(R.string.identity_card_image));
        } else if (fromPage == 2) {
            titleView.setText(getString(R.string.picture));
        }

        position = getIntent().getIntExtra("position",-1);
        // imageUrls is never modified after this, so its size keeps recording how many images the
        // caller passed.
        imageUrls = getIntent().getStringArrayListExtra(LookHasAddImageActivity.IMAGE_URLS);

        // currentUrls is a copy, so imageUrls keeps its original size. deleteCurrentImage
        // relies on that size to tell whether one image or several were passed in.
        currentUrls.clear();
        currentUrls.addAll(imageUrls);
        adapter = new ImagePagerAdapter(currentUrls);
        viewPager.setAdapter(adapter);


        // The indicator starts at page 1 whatever the starting position is; if setupPager moves to
        // another page, onPageSelected rewrites it. For example, 3 URLs give the resource
        // arguments 1 and 3.
        String text = getString(R.string.viewpager_indicator, 1, viewPager.getAdapter().getCount());
        indicatorView.setText(text);

        // This check uses the count passed in, so a gallery opened with one image never shows an
        // indicator.
        if (imageUrls != null && imageUrls.size() > 1) {
            indicatorView.setVisibility(View.VISIBLE);
        } else {
            indicatorView.setVisibility(View.GONE);
        }
    }

    private void setupPager(Bundle savedInstanceState) {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                Logger.printInfo("pageselected");

                // arg0 is zero-based, so the first page shows 1; the total is read from the
                // adapter and so reflects deletions.
                String text = getString(R.string.viewpager_indicator, arg0 + 1, viewPager.getAdapter().getCount());
                indicatorView.setText(text);

                // Unlike initViews, this checks currentUrls, so the indicator hides once deletions
                // leave a single image.
                if (currentUrls != null && currentUrls.size() > 1) {
                    indicatorView.setVisibility(View.VISIBLE);
                } else {
                    indicatorView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // A saved page takes precedence over the intent extra, so recreating the activity reopens
        // the page the user was on.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt(STATE_POSITION_KEY);
        }

        viewPager.setCurrentItem(position);
    }

    @Override
    public void onSaveInstanceState(Bundle currentState) {
        // Stores the page on screen; setupPager reads it back under the same key.
        currentState.putInt(STATE_POSITION_KEY, viewPager.getCurrentItem());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_look_back:
                returnImageList();
                break;
            case R.id.iv_look_delete:
                deleteCurrentImage();
                break;
        }
    }

    /**
     * Has three outcomes. If several images were passed in and more than one is left, the current
     * one is removed and the pager is refreshed. If several were passed in and one is left, the
     * activity finishes with position -1 and currentUrls under "lists". If only one was passed in,
     * it finishes with the current index and no list.
     */
    private void deleteCurrentImage() {// 点击删除图片操作
        Logger.printInfo("点击删除的位置为：" + viewPager.getCurrentItem());

        Logger.printInfo("图片集合数据为：" + adapter.getCount());

        // This compares the original count, not the count left. For example, with 3 passed in and
        // 2 already deleted, it still enters this branch, adapter.getCount() is 1, and the
        // finishing branch runs.
        if (imageUrls.size() > 1) {
            Logger.printInfo("传递进来的两张以上图片");
            if (adapter.getCount() > 1) {
                Logger.printInfo("vp两张以上图片");
                // This branch is for the last page. Removing that entry leaves the current index
                // one past the new end.
                if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
                    currentUrls.remove(viewPager.getCurrentItem());

                    adapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(viewPager.getCurrentItem());

                } else {
                    // The adapter holds this same ArrayList, so the removal is its data change,
                    // and notifyDataSetChanged must follow before the pager is used again.
                    // Example: 4 images on index 1 leave 3, the index stays 1 and now shows the
                    // former third image, and the indicator reads 2 of 3.
                    currentUrls.remove(viewPager.getCurrentItem());

                    adapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(viewPager.getCurrentItem());// 最终图片位置
                    String text = getString(R.string.viewpager_indicator, viewPager.getCurrentItem() + 1, adapter.getCount());
                    indicatorView.setText(text);

                    if (currentUrls != null && currentUrls.size() > 1) {
                        indicatorView.setVisibility(View.VISIBLE);
                    } else {
                        indicatorView.setVisibility(View.GONE);
                    }

                }
            } else {
                Logger.printInfo("vp剩下只有一张图片点击删除");
                // The launching intent is reused as the result, so its original extras go back to
                // the caller along with the ones added here.
                Intent intent = getIntent();
                intent.putExtra("position", -1);
                intent.putExtra("lists", currentUrls);
                setResult(RESULT_CANCELED, intent);
                finishWithAnim(this);

            }

        } else {
            Logger.printInfo("传递进来的一张图片");
            Intent intent = getIntent();
            intent.putExtra("position", viewPager.getCurrentItem());
            setResult(RESULT_CANCELED, intent);
            finishWithAnim(this);

        }
    }

    /**
     * Shared by the back icon and onBackPressed; it always reports RESULT_FIRST_USER with the
     * current list, whatever was deleted.
     */
    private void returnImageList() {
        Logger.printInfo("集合数据为：" + currentUrls.size());
        Intent intent = getIntent();
        intent.putExtra("lists", currentUrls);

        setResult(RESULT_FIRST_USER, intent);
        finishWithAnim(this);
    }

    @Override
    public void onBackPressed() {
        returnImageList();
    }

    /**
     * photoView, itemView and loadingDrawable hold only the most recently instantiated page, since
     * the pager also builds neighbouring pages.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        public ArrayList<String> urls;
        private ZoomImageView photoView;
        private View itemView;
        private AnimationDrawable loadingDrawable;

        public ImagePagerAdapter(ArrayList<String> urls) {
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            itemView = View.inflate(LookHasAddImageActivity.this, R.layout.brower_item, null);
            final ImageView loadingView = (ImageView) itemView.findViewById(R.id.iv_loading);
            loadingView.setVisibility(View.VISIBLE);
            // The cast requires the iv_loading image in brower_item to be an AnimationDrawable;
            // any other drawable throws here.
            loadingDrawable = (AnimationDrawable) loadingView.getDrawable();
            if (!loadingDrawable.isRunning()) {
                loadingDrawable.start();
            }
            photoView = (ZoomImageView) itemView.findViewById(R.id.iv_browser);

            // onLoaded is the callback this listener uses to hide and stop the loading spinner.
            // onLoadFailed does nothing.
            OnImageLoadListener listener = new OnImageLoadListener() {
                @Override
                public void onLoadFailed() {

                }

                @Override
                public void onLoaded() {
                    loadingView.setVisibility(View.GONE);
                    if (loadingDrawable != null && loadingDrawable.isRunning()) {
                        loadingDrawable.stop();
                        loadingDrawable = null;
                    }
                }
            };

            ImageLoader.loadImageWithListener(LookHasAddImageActivity.this, urls.get(position), photoView, listener);

            photoView.setOnPhotoTapListener(new ZoomImageView.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // Hiding slides the toolbar up by the top bar's height, for example 0 to -120
                    // for a 120-pixel bar, and showing slides it back to 0.
                    if (isToolbarVisible) {
                        hideToolbar(toolbar, 0, -topBar.getHeight());
                    } else {
                        showToolbar(toolbar, -topBar.getHeight(), 0);
                    }
                }
            });

            // The page view itself is returned as the key, which matches the identity check in
            // isViewFromObject.
            container.addView(itemView);
            return itemView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
            if (loadingDrawable != null && loadingDrawable.isRunning()) {
                loadingDrawable.stop();
                loadingDrawable = null;
            }

        }


        /**
         * Here is the important place with the adapter，we have to override
         * getItemPosition()to return POSITION_NONE to fresh the View. <p>
         * Otherwise you will found the View mess up
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

    }

    /**
     * With isAnimating set, this call is a no-op, so the tap is lost rather than queued.
     */
    private void showToolbar(View toolbar, float startY, float endY) {
        if (showAnimator == null) {
            showAnimator = ObjectAnimator.ofFloat(toolbar, "translationY", startY, endY);
            showAnimator.setDuration(333);
            showAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isToolbarVisible = true;
                    isAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }

        if (!isAnimating) {
            showAnimator.start();
            isAnimating = true;
        }
    }

    private void hideToolbar(View toolbar, float startY, float endY) {
        if (hideAnimator == null) {
            hideAnimator = ObjectAnimator.ofFloat(toolbar, "translationY", startY, endY);
            hideAnimator.setDuration(333);
            hideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isToolbarVisible = false;
                    isAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }

        if (!isAnimating) {
            hideAnimator.start();
            isAnimating = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // end() jumps the animation to its final value and fires onAnimationEnd before the
        // animator is dropped.
        if (showAnimator != null && (showAnimator.isRunning() || isAnimating)) {
            showAnimator.end();
            showAnimator = null;
        }

        if (hideAnimator != null && (hideAnimator.isRunning() || isAnimating)) {
            hideAnimator.end();
            hideAnimator = null;
        }
    }
}
