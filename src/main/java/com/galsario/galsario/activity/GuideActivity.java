/*
 * Shows a three-page image introduction in a ViewPager with a row of indicator dots, and opens
 * MainActivity when the third image is tapped. onCreate builds one full-size ImageView per entry
 * of guideImages and wires the indicators to existing children of the indicator container. It then
 * hands the views to GuidePagerAdapter before bindPageListeners runs, which needs that adapter to
 * exist. Page changes move the enabled dot and hide the dot row on the last page.
 */
package com.galsario.galsario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galsario.galsario.R;
import com.galsario.galsario.adapter.GuidePagerAdapter;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity{
    private ViewPager viewPager;
    private List<ImageView> pageViews;
    /**
     * The array length sets both the page count and how many indicator children are read, so the
     * layout's container needs at least that many ImageView children.
     */
    private int[] guideImages = {R.mipmap.guide_one,R.mipmap.guide_two,R.mipmap.guide_three};
    private GuidePagerAdapter guideAdapter;
    private LinearLayout indicatorContainer;
    private ImageView[] indicators;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        viewPager = (ViewPager) findViewById(R.id.vp_guide);
        indicatorContainer = (LinearLayout) findViewCompat(R.id.llContainer);
        pageViews = new ArrayList<>();
        initPages();
        initIndicators();
        guideAdapter = new GuidePagerAdapter(pageViews);
        viewPager.setAdapter(guideAdapter);
        bindPageListeners();
    }

    private void initPages() {
        for (int i = 0;i<guideImages.length;i++){
            ImageView imageView = new ImageView(this);
            // decodeResourceBitmap is called once to test for null and again for the bitmap that
            // is set; a null result falls back to loading the resource directly.
            if (AndroidUtils.decodeResourceBitmap(GuideActivity.this,guideImages[i]) != null){
                Logger.printInfo("减小图片占用内存");
                imageView.setImageBitmap(AndroidUtils.decodeResourceBitmap(GuideActivity.this,guideImages[i]));
            }else {
                imageView.setImageResource(guideImages[i]);
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            pageViews.add(imageView);
        }
    }

    private void initIndicators() {
        //给ViewPager添加指示器
        indicators = new ImageView[guideImages.length];
        for (int i = 0;i<indicators.length;i++){
            indicators[i] = (ImageView) indicatorContainer.getChildAt(i);
            indicators[i].setEnabled(false);
            // The tag stores the page index, which the click handler reads back with
            // Integer.parseInt to jump to that page.
            indicators[i].setTag(i);
            indicators[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(Integer.parseInt(v.getTag().toString()));
                }
            });
        }
        // The pager opens on page 0, so the first dot starts enabled.
        indicators[0].setEnabled(true);
    }

    private void bindPageListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Disables every dot and then enables the selected one, so exactly one is enabled
                // at a time.
                for (int i = 0; i < indicators.length; i++) {
                    indicators[i].setEnabled(false);
                }
                indicators[position].setEnabled(true);

                // With three images the row is hidden on index 2 and shown again when swiping back
                // to 0 or 1.
                if (position == guideImages.length - 1) {
                    indicatorContainer.setVisibility(View.GONE);
                } else {
                    indicatorContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        guideAdapter.setOnImageClickListener(new GuidePagerAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int position) {
                // Index 2 is the last of the three pages; finish removes the guide so going back
                // does not return to it.
                if (position == 2){
                    Intent intent = new Intent(GuideActivity.this,MainActivity.class);
                    startActivityWithAnim(GuideActivity.this,intent);
                    finish();
                }
            }
        });
    }
}
