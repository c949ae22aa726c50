/*
 * Shows one image full screen under a title bar that slides away and back when the photo is
 * tapped, and lets the caller learn which image to delete. The caller passes an image path, a
 * position, and a page code that selects the title. The delete button returns the position with
 * RESULT_CANCELED. Two animators, each built on first use, move toolbarLayout; isAnimating blocks
 * overlapping runs, and isToolbarVisible flips only when an animation finishes.
 */
package com.galsario.galsario.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.util.ImageLoader;
import com.galsario.galsario.view.ZoomImageView;

public class LookAddImageActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImage,deleteImage;
    private TextView titleText;
    private ZoomImageView photoView;
    private String imagePath;
    /**
     * Replaced by the "position" extra, defaulting to -1, and returned unchanged to the caller on
     * delete.
     */
    private int position = -1;
    private ObjectAnimator showToolbarAnimator;
    private ObjectAnimator hideToolbarAnimator;
    /**
     * True from start() until the animation ends or is cancelled; while it is set, taps start no
     * new animation.
     */
    private boolean isAnimating;
    private RelativeLayout topLayout,toolbarLayout;
    private int fromPage = 0;

    /**
     * Changes only in onAnimationEnd, so a cancelled animation leaves it unchanged.
     */
    private boolean isToolbarVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_add_image);
        setupViews();
    }

    private void setupViews() {
        backImage = findViewCompat(R.id.iv_look_back);
        deleteImage = findViewCompat(R.id.iv_look_delete);
        titleText = findViewCompat(R.id.tv_look_title);
        photoView = findViewCompat(R.id.iv_look_big_img);
        topLayout = findViewCompat(R.id.rl_top);
        toolbarLayout = findViewCompat(R.id.rl_toolbar);
        backImage.setOnClickListener(this);
        deleteImage.setOnClickListener(this);

        fromPage = getIntent().getIntExtra("is_from_page",0);

        // Codes 0, 1 and 2 each choose a title; any other value keeps the layout's own title text.
        if (fromPage==0){
            titleText.setText(getString(R.string.dynamic_image));
        }else if (fromPage==1){
            titleText.setText(getString(R.string.identity_card_image));
        }else if (fromPage==2){
            titleText.setText(getString(R.string.picture));
        }

        imagePath=getIntent().getStringExtra("imagePath");
        position = getIntent().getIntExtra("position", -1);

        ImageLoader.loadPlaceholderImage(this,imagePath,photoView);

        photoView.setOnPhotoTapListener(new ZoomImageView.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {

                // Slides toolbarLayout up by the height of topLayout and back, e.g. with a 120 px
                // top bar, hiding goes from 0 to -120 and showing from -120 to 0.
                if (isToolbarVisible) {
                    //  hide
                    hideToolbar(toolbarLayout, 0, -topLayout.getHeight());
                } else {
                    //  show
                    showToolbar(toolbarLayout, -topLayout.getHeight(), 0);
                }

            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_look_back://返回
                finishWithAnim(this);
                break;

            case R.id.iv_look_delete://删除
               // The launching intent is reused as the result, so the caller gets its own extras
               // back plus position, under RESULT_CANCELED.
               Intent intent = getIntent();
                intent.putExtra("position",position);
                setResult(RESULT_CANCELED,intent);
                finishWithAnim(this);
                break;

            default:
                break;
        }
    }

    /**
     * 展开标题栏
     */
    private void showToolbar(View view, float start, float end) {
        // Built on the first call only, so the start and end values from that call, based on
        // topLayout's height at that moment, are reused by every later show.
        if (showToolbarAnimator == null) {
            showToolbarAnimator = ObjectAnimator.ofFloat(view, "translationY", start, end);
            showToolbarAnimator.setDuration(333);
            showToolbarAnimator.addListener(new Animator.AnimatorListener() {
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
        // A tap while either animator runs is ignored, because both share isAnimating.
        if (!isAnimating) {
            showToolbarAnimator.start();
            isAnimating = true;
        }
    }

    /**
     * 收起标题栏
     */
    private void hideToolbar(View view, float start, float end) {
        if (hideToolbarAnimator == null) {
            hideToolbarAnimator = ObjectAnimator.ofFloat(view, "translationY", start, end);
            hideToolbarAnimator.setDuration(333);
            hideToolbarAnimator.addListener(new Animator.AnimatorListener() {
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
            hideToolbarAnimator.start();
            isAnimating = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // end() jumps a running animator to its final value and runs onAnimationEnd before the
        // reference is cleared.
        if (showToolbarAnimator != null && (showToolbarAnimator.isRunning() || isAnimating)) {
            showToolbarAnimator.end();
            showToolbarAnimator = null;
        }

        if (hideToolbarAnimator != null && (hideToolbarAnimator.isRunning() || isAnimating)) {
            hideToolbarAnimator.end();
            hideToolbarAnimator = null;
        }

    }

}
