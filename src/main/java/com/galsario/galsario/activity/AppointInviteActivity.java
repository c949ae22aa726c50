/*
 * Hosts two tabs in a ViewPager, "Ta的车队" (index 0) and "发出邀约" (index 1), under a MagicIndicator
 * title bar. Intent extras are read into fields before the pager adapter is built, and the adapter
 * receives the target user and invite details. The toolbar right button is a share button shown
 * only on tab 0; its click is passed on to whatever OnShowListener was registered through
 * setShareClickListener. Invite requests arrive through onOpenInvite, which switches to tab 1 and
 * forwards a flag to a registered OnInviteWzFlagListener. The screen closes itself on resume when
 * the target user is the logged-in user.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.socialize.UMShareAPI;
import com.galsario.galsario.R;
import com.galsario.galsario.adapter.AppointmentPagerAdapter;
import com.galsario.galsario.callback3.OnInviteWzFlagListener;
import com.galsario.galsario.callback3.OnOpenInviteListener;
import com.galsario.galsario.callback3.OnShowListener;
import com.galsario.galsario.model2.PlayPositionBean;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.AppConstants;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.magicindicator.ColorTitleView;
import com.galsario.galsario.view.magicindicator.CommonNavigator;
import com.galsario.galsario.view.magicindicator.IPagerIndicator;
import com.galsario.galsario.view.magicindicator.IPagerTitleView;
import com.galsario.galsario.view.magicindicator.IndicatorAdapter;
import com.galsario.galsario.view.magicindicator.IndicatorBinder;
import com.galsario.galsario.view.magicindicator.LinePagerIndicator;
import com.galsario.galsario.view.magicindicator.MagicIndicator;
import com.galsario.galsario.view.magicindicator.TitleView;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

/**
 * “Ta的车队”与“发出邀约”两个标签页的界面
 */
public class AppointInviteActivity extends BaseActivity implements OnOpenInviteListener {

    private MagicIndicator magicIndicator;

    private ViewPager viewPager;

    private ImageView rightButton, backButton;

    private AppointmentPagerAdapter pagerAdapter;

    /**
     * The order of titles fixes the tab indices used throughout: 0 is the fleet tab with sharing,
     * 1 is the invite tab.
     */
    private String[] titles = new String[]{"Ta的车队", "发出邀约"};

    private List<String> titleList = Arrays.asList(titles);

    private OnInviteWzFlagListener inviteListener;

    private OnShowListener shareClickListener;

    /**
     * From the "is_from_page" extra; when it is 1, leaving the screen also posts
     * PlayPositionBean(0).
     */
    private int fromPage = 0;

    /**
     * The user whose tabs are shown; exitIfSelf compares it with the logged-in user id on every
     * resume.
     */
    private int targetUserId = 0;

    private boolean hasAnchorFlag = false;

    private int anchorHasAddWz = 0;

    private String extraFirst = "";

    private String extraSecond = "";

    private String extraThird = "";

    /**
     * Tab to open first; 1 selects the invite tab, and any other value selects tab 0.
     */
    private int initialTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_tab);
        // Must run first, because it binds backButton and rightButton, which
        // initListeners uses.
        initViews();
        initListeners();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Only the fields are refreshed; the pager adapter keeps the values it was built with in
        // initViews.
        readExtras();
    }

    private void readExtras() {
        fromPage = getIntent().getIntExtra("is_from_page", 0);
        initialTab = getIntent().getIntExtra(AppConstants.IS_APPOINT_OR_INVITE_KEY, 0);
        targetUserId = getIntent().getIntExtra(AppConstants.APPOINT_INVITE_ANCHOR_ID_KEY, 0);
        hasAnchorFlag = getIntent().getBooleanExtra(AppConstants.EMPTY_STRING, false);
        anchorHasAddWz = getIntent().getIntExtra("anchor_has_add_wz", 0);
        // getStringExtra returns null for a missing key, so these three fields can become null and
        // replace their "" defaults.
        extraFirst = getIntent().getStringExtra(AppConstants.INVITE_ANCHOR_NAME_KEY);
        extraSecond = getIntent().getStringExtra(AppConstants.INVITE_ANCHOR_URL_KEY);
        extraThird = getIntent().getStringExtra(AppConstants.INVITE_ANCHOR_SIGNATURE_KEY);
    }

    private void initViews() {
        readExtras();

        magicIndicator = (MagicIndicator) findViewCompat(R.id.magicindicator);
        viewPager = (ViewPager) findViewCompat(R.id.viewpager);
        rightButton = (ImageView) findViewCompat(R.id.iv_toolbar_right);
        backButton = (ImageView) findViewCompat(R.id.iv_back);
        backButton.setVisibility(View.VISIBLE);

        // The extras are copied into the adapter once, so readExtras must run before this line.
        pagerAdapter = new AppointmentPagerAdapter(getSupportFragmentManager(), titles, targetUserId, hasAnchorFlag, anchorHasAddWz, extraFirst, extraSecond, extraThird);
        viewPager.setAdapter(pagerAdapter);
        initIndicator();
        // 切换到邀约标签与否
        if (initialTab == 1) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
        // Sets the toolbar button for the starting tab; the onPageSelected listener from
        // initIndicator keeps it in step after later tab changes.
        if (viewPager.getCurrentItem() == 0) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setImageResource(R.mipmap.ic_share);
        } else if (viewPager.getCurrentItem() == 1) {
            rightButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onOpenInvite(int wzFlag) {
        // Always switches to the invite tab, then forwards wzFlag if a listener is
        // registered.
        viewPager.setCurrentItem(1);
        if (inviteListener != null) {
            inviteListener.onWzFlag(wzFlag);
        }
    }

    /**
     * Only one listener is held; a new registration replaces the previous one, and null turns the
     * forwarding off.
     */
    public void setInviteListener(OnInviteWzFlagListener listener) {
        this.inviteListener = listener;
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new IndicatorAdapter() {
            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                TitleView colorTitleView = new ColorTitleView(context);
                colorTitleView.setNormalColor(getResources().getColor(R.color.transparent80));
                colorTitleView.setSelectedColor(Color.WHITE);
                colorTitleView.setText(titleList.get(index));
                colorTitleView.setTextSize(16);
                colorTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title selects that tab; onPageSelected then moves the
                        // indicator and updates the right button.
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(2);
                linePagerIndicator.setRoundRadius(AndroidUtils.dp2px(context, 0));
                // The indicator line is 48 dp wide and 4 dp high, with square corners because the
                // radius is 0.
                linePagerIndicator.setLineWidth(AndroidUtils.dp2px(context, 48));
                linePagerIndicator.setLineHeight(AndroidUtils.dp2px(context, 4));
                linePagerIndicator.setColors(Color.WHITE);
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                // The middle divider reports a width of minus 6 dp, which pulls the two titles 6
                // dp closer than they would be with no divider.
                return AndroidUtils.dp2px(AppointInviteActivity.this, -6);
            }
        });

        final IndicatorBinder binder = new IndicatorBinder(magicIndicator);
        binder.setInterpolator(new OvershootInterpolator(2.0f));
        // Moves the indicator to a newly selected page over 300 ms with an overshoot curve of
        // tension 2.0. Only page selections are forwarded, not scroll offsets.
        binder.setDuration(300);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                binder.handlePageSelected(position);
                if (viewPager.getCurrentItem() == 0) {
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setImageResource(R.mipmap.ic_share);
                } else if (viewPager.getCurrentItem() == 1) {
                    rightButton.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromPage == 1) {
                    EventBus.getDefault().post(new PlayPositionBean(0));
                    finishWithAnim(AppointInviteActivity.this);
                } else {
                    finishWithAnim(AppointInviteActivity.this);
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is ignored on the invite tab and when no listener is registered.
                if (viewPager.getCurrentItem() == 0 && shareClickListener != null) {
                    shareClickListener.onShow();
                }
            }
        });
    }

    public void setShareClickListener(OnShowListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    @Override
    protected void onResume() {
        super.onResume();
        exitIfSelf();
    }

    private void exitIfSelf() {
        // Closes the screen when the target is the logged-in user, so a user cannot open these
        // tabs for themselves.
        if (targetUserId == UserManager.getUserId()) {
            finishWithAnim(this);
        }
    }

    @Override
    public void onBackPressed() {
        if (fromPage == 1) {
            EventBus.getDefault().post(new PlayPositionBean(0));
            finishWithAnim(AppointInviteActivity.this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Gives the share library the activity result it may be waiting for. Any exception it
            // throws is printed instead of propagating out of this callback.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
