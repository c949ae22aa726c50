/*
 * Hosts the four main pages in a ViewPager with a row of tab texts. Tapping a tab moves the pager
 * without animation, and the pager's page change marks the matching tab as selected, so swipes and
 * taps keep the tabs in step. Tapping the tab already shown asks that page to scroll to the top
 * through the listener it registered. Other pages can switch tabs by posting one of three position
 * events on EventBus, which is registered in onCreate and unregistered in onDestroy.
 */
package com.galsario.galsario.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galsario.galsario.R;
import com.galsario.galsario.adapter.MainPagerAdapter;
import com.galsario.galsario.callback3.OnTopicScrollTopListener;
import com.galsario.galsario.callback3.OnMineScrollTopListener;
import com.galsario.galsario.callback3.OnHotScrollTopListener;
import com.galsario.galsario.model2.PlayPositionBean;
import com.galsario.galsario.model2.SeekPositionBean;
import com.galsario.galsario.model2.TrackPositionBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面：首页、话题、主播、我的四个标签
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    /**
     * Indexed like the pager pages: 0 hot, 1 topic, 2 anchor, 3 mine.
     */
    private TextView[] tabViews;

    //再次点击当前标签时回到顶部
    private OnHotScrollTopListener hotRefresher;
    private OnTopicScrollTopListener topicRefresher;
    private OnMineScrollTopListener meRefresher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        viewPager = (ViewPager) findViewCompat(R.id.vp_main);
        // With four pages, a limit of 3 keeps all of them alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The order must match the adapter's page order, because the tab index is used as the
        // pager position.
        tabViews = new TextView[]{findView(R.id.tv_tab_hot), findView(R.id.tv_tab_topic),
                findView(R.id.tv_tab_anchor), findView(R.id.tv_tab_mine)};
        for (TextView tabView : tabViews) {
            tabView.setOnClickListener(this);
        }
        // Page 0 is shown first but onPageSelected is not called for it, so its tab is selected by
        // hand.
        selectTab(0);
        registerEventBus();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i] != v) {
                continue;
            }
            // Tapping another tab switches pages, and tapping the current tab scrolls that page up
            // if it has a listener. Tab 2 has no listener, so tapping it again does nothing. For
            // example, tapping "mine" while on "mine" calls meRefresher.
            if (viewPager.getCurrentItem() != i) {
                viewPager.setCurrentItem(i, false);
            } else if (i == 0 && hotRefresher != null) {
                hotRefresher.onScrollTop();
            } else if (i == 1 && topicRefresher != null) {
                topicRefresher.onScrollTop();
            } else if (i == 3 && meRefresher != null) {
                meRefresher.onScrollTop();
            }
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == position);
        }
    }

    /**
     * Setters for the scroll-to-top listeners; until one is set, tapping that tab again does
     * nothing.
     */
    public void setHotRefresher(OnHotScrollTopListener refresher) {
        hotRefresher = refresher;
    }

    public void setTopicRefresher(OnTopicScrollTopListener refresher) {
        topicRefresher = refresher;
    }

    public void setMeRefresher(OnMineScrollTopListener refresher) {
        meRefresher = refresher;
    }

    //其他页面要求切换标签
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayPosition(PlayPositionBean bean) {
        viewPager.setCurrentItem(bean.getPosition(), false);
    }

    /**
     * All three events do the same thing: they show the page at the event's position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeekPosition(SeekPositionBean bean) {
        viewPager.setCurrentItem(bean.getPosition(), false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrackPosition(TrackPositionBean bean) {
        viewPager.setCurrentItem(bean.getPosition(), false);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event reaches the page while it is being torn
        // down.
        unregisterEventBus();
        super.onDestroy();
    }
}
