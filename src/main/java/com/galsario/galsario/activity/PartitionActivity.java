/*
 * Shows a two-tab pager for one partition, with a title strip above it whose tabs switch pages and
 * a line indicator that IndicatorBinder animates on each page change. onCreate builds views, the
 * pager adapter and the indicator in initViews, then wires the back and search buttons. The
 * partition id from the intent extra "partitionId" is handed to the pager adapter. A tip overlay
 * in tipsView appears on the first tab until it is tapped, which saves a preference flag that
 * hides it on later visits. The floating button calls whichever callback the current tab
 * registered through the two setters.
 */
package com.galsario.galsario.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galsario.galsario.R;
import com.galsario.galsario.adapter.PartitionFragmentPagerAdapter;
import com.galsario.galsario.callback3.OnClickListener;
import com.galsario.galsario.callback3.OnPartitionPlayersScrollTopListener;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.PrefsHelper;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.view.magicindicator.CommonNavigator;
import com.galsario.galsario.view.magicindicator.ColorTitleView;
import com.galsario.galsario.view.magicindicator.IndicatorAdapter;
import com.galsario.galsario.view.magicindicator.IndicatorBinder;
import com.galsario.galsario.view.magicindicator.IPagerIndicator;
import com.galsario.galsario.view.magicindicator.IPagerTitleView;
import com.galsario.galsario.view.magicindicator.LinePagerIndicator;
import com.galsario.galsario.view.magicindicator.MagicIndicator;
import com.galsario.galsario.view.magicindicator.TitleView;

import java.util.Arrays;
import java.util.List;

public class PartitionActivity extends BaseActivity {

    private MagicIndicator magicIndicator;
    private ImageView searchButton;
    private ImageView backButton;

    private PartitionFragmentPagerAdapter adapter;
    private ViewPager viewPager;
    private FrameLayout tipsView;

    /**
     * Called by onFloatingClick only while page 0 is current; it stays null until
     * setFirstTabCallback runs, and then a floating click on that page does nothing.
     */
    private OnClickListener firstTabCallback;
    /**
     * Same role for page 1, where onFloatingClick calls onScrollTop instead of onClick.
     */
    private OnPartitionPlayersScrollTopListener secondTabCallback;
    /**
     * Array order fixes the tab positions. The same array goes to the pager adapter and, through
     * titleList, to the indicator, so both report two pages whose indexes match the 0 and 1
     * branches below.
     */
    private String[] titles = {"主播", "玩家"};
    private List<String> titleList = Arrays.asList(titles);

    /**
     * Stays 0 when there is no intent or the extra is absent, because getIntExtra falls back to
     * that default.
     */
    private int partitionId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partition);

        // Must run before initListeners, which sets click listeners on backButton and
        // searchButton; in the other order those fields are still null.
        initViews();
        initListeners();
    }

    private void initViews() {
        if (getIntent() != null) {
            partitionId = getIntent().getIntExtra("partitionId", 0);
        }
        magicIndicator = (MagicIndicator) findViewCompat(R.id.magicindicator);
        viewPager = (ViewPager) findViewCompat(R.id.tab_viewpager);
        viewPager.setBackgroundColor(getResources().getColor(R.color.page_background));
        searchButton = (ImageView) findViewCompat(R.id.iv_search);
        backButton = (ImageView) findViewCompat(R.id.iv_back);
        tipsView = (FrameLayout) findViewCompat(R.id.fl_show_tips);

        searchButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);

        // The adapter is set before initIndicator so the title strip and the pager agree on page
        // count from the start.
        adapter = new PartitionFragmentPagerAdapter(getSupportFragmentManager(), titles, partitionId);
        viewPager.setAdapter(adapter);

        initIndicator();
        // The page-change listener added in initIndicator does not fire for the page
        // already shown, so the tip check from onPageSelected is repeated once here.
        if (viewPager.getCurrentItem() == 0) {
            Logger.printInfo("主播页可见1");
            // The flag defaults to false, so on a first run the first tab shows the tip until the
            // user dismisses it.
            if (!PrefsHelper.loadBooleanOr(PartitionActivity.this, AppConstants.ANCHOR_HAS_SHOW_TIPS_KEY, false)) {
                showNoviceTip(0);
            } else {
                tipsView.setVisibility(View.GONE);
            }
        } else if (viewPager.getCurrentItem() == 1) {
            Logger.printInfo("玩家页可见1");
            tipsView.setVisibility(View.GONE);
        }
    }

    private void initIndicator() {
        final CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new IndicatorAdapter() {

            @Override
            public int getCount() {
                // Returns 2, one title view per entry in titles.
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                TitleView indicator = new ColorTitleView(context);

                indicator.setNormalColor(getResources().getColor(R.color.transparent80));
                indicator.setSelectedColor(Color.WHITE);
                indicator.setText(titleList.get(position));
                indicator.setTextSize(16);
                indicator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tab tap only moves the pager; the indicator and the tip overlay then
                        // update through the page-change listener added below.
                        viewPager.setCurrentItem(position);
                    }
                });
                return indicator;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setRoundRadius(AndroidUtils.dp2px(context, 0));
                indicator.setLineWidth(AndroidUtils.dp2px(context, 42));
                indicator.setLineHeight(AndroidUtils.dp2px(context, 4));
                indicator.setColors(Color.WHITE);

                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable built with no color is transparent, so it only spaces the titles. Its
        // width of 8 dp sets the gap, and SHOW_DIVIDER_MIDDLE puts it between titles but not at
        // the ends.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return AndroidUtils.dp2px(PartitionActivity.this, 8);
            }
        });

        // The binder moves the indicator to the new position over 300 ms, and the overshoot
        // interpolator with tension 2.0 lets it pass the target briefly before settling.
        final IndicatorBinder binder = new IndicatorBinder(magicIndicator);
        binder.setInterpolator(new OvershootInterpolator(2.0f));
        binder.setDuration(300);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs first so the indicator follows every page change whatever the tip logic
                // decides.
                binder.handlePageSelected(position);
                if (position == 0) {
                    Logger.printInfo("主播页可见");
                    if (!PrefsHelper.loadBooleanOr(PartitionActivity.this, AppConstants.ANCHOR_HAS_SHOW_TIPS_KEY, false)) {
                        showNoviceTip(0);
                    } else {
                        tipsView.setVisibility(View.GONE);
                    }
                } else if (position == 1) {
                    Logger.printInfo("玩家页可见");
                    // No tip is shown on page 1; any overlay left open from page 0 is hidden
                    // without saving its flag.
                    tipsView.setVisibility(View.GONE);
                }
            }

        });
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the activity through the BaseActivity helper rather than a plain
                // finish.
                finishWithAnim(PartitionActivity.this);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PartitionActivity.this, SearchActivity.class);
                startActivityWithAnim(PartitionActivity.this, intent);
            }
        });
    }

    /**
     * For tipType 0 it shows noviceboot01 and, on dismissal, saves the anchor flag. For 1 it shows
     * noviceboot02 and saves the player flag. Any other value shows the bare layout and saves
     * nothing. removeAllViews runs first so that returning to page 0 before dismissing replaces
     * the old tip instead of stacking a second one.
     */
    private void showNoviceTip(final int tipType) {
        tipsView.setVisibility(View.VISIBLE);
        final View tipView = View.inflate(this, R.layout.show_tip_view, null);
        ImageView tipImage = (ImageView) tipView.findViewById(R.id.iv_tip_view);
        if (tipType == 0) {
            tipImage.setImageResource(R.mipmap.noviceboot01);
        } else if (tipType == 1) {
            tipImage.setImageResource(R.mipmap.noviceboot02);
        }
        tipsView.removeAllViews();
        tipsView.addView(tipView);
        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the overlay dismisses it, and the saved flag makes later
                // page-0 selections take the GONE branch.
                tipsView.removeView(tipView);
                tipsView.setVisibility(View.GONE);
                if (tipType == 0) {
                    PrefsHelper.saveBoolean(PartitionActivity.this, AppConstants.ANCHOR_HAS_SHOW_TIPS_KEY, true);
                } else if (tipType == 1) {
                    PrefsHelper.saveBoolean(PartitionActivity.this, AppConstants.PLAYER_HAS_SHOW_TIPS_KEY, true);
                }
            }
        });
    }

    @Override
    public void onFloatingClick() {
        // Routes by the page currently shown, so each tab's fragment decides what the floating
        // button does.
        if (viewPager.getCurrentItem() == 0) {
            if (firstTabCallback != null) {
                firstTabCallback.onClick();
            }
        } else if (viewPager.getCurrentItem() == 1) {
            if (secondTabCallback != null) {
                secondTabCallback.onScrollTop();
            }
        }
    }

    public void setFirstTabCallback(OnClickListener callback) {
        firstTabCallback = callback;
    }

    public void setSecondTabCallback(OnPartitionPlayersScrollTopListener callback) {
        secondTabCallback = callback;
    }
}
