/*
 * Shows two tabbed lists, game invites and my orders, in a ViewPager with a MagicIndicator title
 * bar. The screen opens on the orders tab when launched with is_from_page 1. Fragments register
 * scroll-to-top callbacks through the two setters, and onFloatingClick routes to the callback for
 * the visible tab. Leaving from pages 1 or 2 posts TrackPositionBean(2) on EventBus before
 * finishing. openFindAnchor and openGameInvite finish and post PlayPositionBean or
 * SeekPositionBean so other subscribers can change their view.
 */
package com.galsario.galsario.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galsario.galsario.R;
import com.galsario.galsario.adapter.PartitionPagerAdapter;
import com.galsario.galsario.callback3.OnMyOrdersScrollTopListener;
import com.galsario.galsario.callback3.OnPageNavigationListener;
import com.galsario.galsario.callback3.OnInviteOrdersScrollTopListener;
import com.galsario.galsario.model2.PlayPositionBean;
import com.galsario.galsario.model2.SeekPositionBean;
import com.galsario.galsario.model2.TrackPositionBean;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.view.magicindicator.ColorTitleView;
import com.galsario.galsario.view.magicindicator.CommonNavigator;
import com.galsario.galsario.view.magicindicator.IndicatorAdapter;
import com.galsario.galsario.view.magicindicator.IndicatorBinder;
import com.galsario.galsario.view.magicindicator.IPagerIndicator;
import com.galsario.galsario.view.magicindicator.IPagerTitleView;
import com.galsario.galsario.view.magicindicator.LinePagerIndicator;
import com.galsario.galsario.view.magicindicator.MagicIndicator;
import com.galsario.galsario.view.magicindicator.TitleView;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("deprecation")
public class OrderListActivity extends BaseActivity implements OnPageNavigationListener {

	private MagicIndicator magicIndicator;
	private ViewPager viewPager;
	private String[] tabTitles = new String[]{"游戏邀请", "我的订单"};
	/**
	 * A fixed-size list view over tabTitles. It feeds the indicator's count and title text, while
	 * the pager adapter receives the array itself.
	 */
	private List<String> tabTitleList = Arrays.asList(tabTitles);
	private PartitionPagerAdapter tabAdapter;
	private ImageView toolbarRightIcon;
	private ImageView backButton;
	private OnInviteOrdersScrollTopListener inviteRefresher;
	private OnMyOrdersScrollTopListener orderRefresher;
	/**
	 * Read from the launching intent and defaults to 0. It selects the initial tab and decides
	 * whether back events post TrackPositionBean.
	 */
	private int fromPage = 0;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_with_tab);
		initViews();
		initBackClick();

	}

	private void initViews() {
		fromPage = getIntent().getIntExtra("is_from_page", 0);
		magicIndicator = (MagicIndicator) findViewCompat(R.id.magicindicator);
		viewPager = (ViewPager) findViewCompat(R.id.viewpager);
		viewPager.setBackgroundColor(getResources().getColor(R.color.page_background));
		toolbarRightIcon = (ImageView) findViewCompat(R.id.iv_toolbar_right);
		backButton = (ImageView) findViewCompat(R.id.iv_back);
		backButton.setVisibility(View.VISIBLE);
		toolbarRightIcon.setVisibility(View.GONE);
		tabAdapter = new PartitionPagerAdapter(getSupportFragmentManager(), tabTitles);
		viewPager.setAdapter(tabAdapter);
		initIndicator();
		// Only value 1 opens the orders tab; 2 and all other values open the invites tab.
		if (fromPage == 1) {
			viewPager.setCurrentItem(1);
		} else {
			viewPager.setCurrentItem(0);
		}
	}

	private void initIndicator() {
		CommonNavigator commonNavigator = new CommonNavigator(this);
		// Each title is tinted 80% transparent when unselected and white when selected, and a tap
		// selects its page, so the titles and the pager stay in sync.
		commonNavigator.setAdapter(new IndicatorAdapter() {
			@Override
			public int getCount() {
				return tabTitleList.size();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				TitleView titleView = new ColorTitleView(context);
				titleView.setNormalColor(getResources().getColor(R.color.transparent80));
				titleView.setSelectedColor(Color.WHITE);
				titleView.setText(tabTitleList.get(index));
				titleView.setTextSize(16);
				titleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						viewPager.setCurrentItem(index);
					}
				});
				return titleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setMode(2);
				indicator.setRoundRadius(AndroidUtils.dp2px(context, 0));
				// The indicator is a white 48dp by 4dp line with square corners.
				indicator.setLineWidth(AndroidUtils.dp2px(context, 48));
				indicator.setLineHeight(AndroidUtils.dp2px(context, 4));
				indicator.setColors(Color.WHITE);
				return indicator;
			}
		});
		magicIndicator.setNavigator(commonNavigator);
		final LinearLayout titleContainer = commonNavigator.getTitleContainer();
		titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		// The divider between the title views reports a width of -6dp.
		titleContainer.setDividerDrawable(new ColorDrawable() {
			@Override
			public int getIntrinsicWidth() {
				return AndroidUtils.dp2px(OrderListActivity.this, -6);
			}
		});

		// The binder animates the indicator over 300ms with an overshoot when a page is selected.
		// Only page selection is forwarded, not scroll offsets.
		final IndicatorBinder binder = new IndicatorBinder(magicIndicator);
		binder.setInterpolator(new OvershootInterpolator(2f));
		binder.setDuration(300);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				binder.handlePageSelected(position);
			}
		});
	}

	private void initBackClick() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The non-short-circuit '|' evaluates both comparisons but gives the same result
				// as '||'. Both branches finish; only pages 1 and 2 post the event. Keep this in
				// step with onBackPressed.
				if (fromPage ==1|fromPage==2){
					EventBus.getDefault().post(new TrackPositionBean(2));
					finishWithAnim(OrderListActivity.this);
				}else {
					finishWithAnim(OrderListActivity.this);
				}
			}
		});
	}

	@Override
	public void onFloatingClick() {

		// Scrolls the list of the fragment behind the visible tab back to the top. If that fragment
		// has not registered a callback yet, nothing happens.
		if (viewPager.getCurrentItem() == 0) {
			if (inviteRefresher != null) {
				inviteRefresher.onScrollTop();
			}
		} else if (viewPager.getCurrentItem() == 1) {
			if (orderRefresher != null) {
				orderRefresher.onScrollTop();
			}
		}
	}

	/**
	 * 设置游戏邀请列表回到顶部的接口回调
	 */
	public void setInviteRefresher(OnInviteOrdersScrollTopListener listener) {
		inviteRefresher = listener;
	}

	/**
	 * 设置订单列表回到顶部的接口回调
	 */
	public void setOrderRefresher(OnMyOrdersScrollTopListener listener) {
		orderRefresher = listener;
	}
	@Override
	public void onBackPressed() {
		// Pages 1 and 2 post the event and finish with the animation; any other origin falls back
		// to the default back behaviour.
		if (fromPage ==1|fromPage==2) {
			EventBus.getDefault().post(new TrackPositionBean(2));
			finishWithAnim(this);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void openFindAnchor() {
		// The event is posted after finishing is requested, so subscribers react as this screen
		// closes.
		finishWithAnim(this);

		EventBus.getDefault().post(new PlayPositionBean(0));
	}

	@Override
	public void openGameInvite() {
		finishWithAnim(this);
		EventBus.getDefault().post(new SeekPositionBean(0));
	}
}
