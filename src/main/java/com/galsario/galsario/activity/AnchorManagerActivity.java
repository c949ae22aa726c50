/*
 * Hosts a two-page ViewPager under a tab indicator, with a toolbar button whose icon and action
 * follow the current page: page 0 opens a share-platform dialog and page 1 opens the history
 * screen. Fragments reach the activity through the two public setters, so the add-time button and
 * the floating-button click only forward once someone has registered. Sharing runs from the
 * platform dialog through install checks (and, for QQ, a storage-permission check) into share,
 * which shows and hides a lazily created loading dialog from the share SDK's callbacks. The
 * "is_from_float_view" extra, read at creation and on each new intent, decides whether leaving
 * first posts TrackPositionBean(2). onResume closes the screen when the current user's u_host is
 * 0.
 */
package com.galsario.galsario.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galsario.galsario.R;
import com.galsario.galsario.adapter.ManagerPagerAdapter;
import com.galsario.galsario.callback3.OnAddTimeClickListener;
import com.galsario.galsario.callback3.OnFanInvitesScrollTopListener;
import com.galsario.galsario.model2.StatusBean;
import com.galsario.galsario.model2.TrackPositionBean;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.util.NetworkUtil;
import com.galsario.galsario.util.ShareUtils;
import com.galsario.galsario.util.ToastUtils;
import com.galsario.galsario.util.UserManager;
import com.galsario.galsario.view.permission.PermissionRequest;
import com.galsario.galsario.view.permission.PermissionUtils;
import com.galsario.galsario.view.dialog.ShareDialog;
import com.galsario.galsario.view.magicindicator.ColorTitleView;
import com.galsario.galsario.view.magicindicator.CommonNavigator;
import com.galsario.galsario.view.magicindicator.IPagerIndicator;
import com.galsario.galsario.view.magicindicator.IPagerTitleView;
import com.galsario.galsario.view.magicindicator.IndicatorAdapter;
import com.galsario.galsario.view.magicindicator.IndicatorBinder;
import com.galsario.galsario.view.magicindicator.LinePagerIndicator;
import com.galsario.galsario.view.magicindicator.MagicIndicator;
import com.galsario.galsario.view.magicindicator.TitleView;

import java.util.Arrays;
import java.util.List;

/**
 * 主播管理界面
 */
public class AnchorManagerActivity extends BaseActivity implements PermissionUtils.PermissionCallback {

    //magic标题
    private MagicIndicator magicIndicator;
    //viewpager
    private ViewPager viewPager;
    //右上按钮（分享/历史）
    private ImageView toolbarRightButton;
    //返回按钮
    private ImageView backButton;
    //添加时间按钮
    private LinearLayout addTimeLayout;
    //tab标题
    private String[] tabTitles = {"粉丝邀请", "我的车队"};
    /**
     * Fixed-size list view over tabTitles; its size, two, is the tab count the indicator adapter
     * reports, and it stays in step with the pager because the adapter is built from the same
     * array.
     */
    private List<String> tabTitleList = Arrays.asList(tabTitles);

    /**
     * Set by setCallbackListener and invoked after the add-time button switches to page 1; while
     * null, that click only changes page.
     */
    private OnAddTimeClickListener callbackListener;
    /**
     * Set by setRefreshListener; onFloatingClick forwards to it only while page 0 is showing.
     */
    private OnFanInvitesScrollTopListener refreshListener;

    //分享loading
    private Dialog shareDialog;

    private ManagerPagerAdapter pagerAdapter;

    //是否是来着悬浮按钮view
    private int fromFloatView = 0;

    /**
     * Passed to PermissionUtils when asking for storage for QQ sharing, and matched again in
     * onPermissionsDenied to choose the denial toast.
     */
    private static final int REQUEST_CODE_QQ_PERMISSION = 0x1e8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up in initViews, so the layout must be set before it runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_manager_with_tab);

        // Must run before initListeners, which attaches listeners to the views found here.
        initViews();//初始化视图
        initListeners();//设置点击事件
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extras rather than those
        // the activity first started with.
        setIntent(intent);
        if (getIntent() != null) {
            // Re-read here because a new intent can bring this activity back without onCreate
            // running again; a missing extra resets the flag to 0.
            fromFloatView = getIntent().getIntExtra("is_from_float_view", 0);
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Value 1 marks an opening from the floating button; any other value, including a missing
        // extra (0), takes the plain exit path in the back button and onBackPressed.
        fromFloatView = getIntent().getIntExtra("is_from_float_view", 0);

        magicIndicator = (MagicIndicator) findViewCompat(R.id.magicindicator);
        viewPager = (ViewPager) findViewCompat(R.id.viewpager);
        viewPager.setBackgroundColor(getResources().getColor(R.color.page_background));
        toolbarRightButton = (ImageView) findViewCompat(R.id.iv_toolbar_right);
        backButton = (ImageView) findViewCompat(R.id.iv_back);
        backButton.setVisibility(View.VISIBLE);
        toolbarRightButton.setVisibility(View.VISIBLE);
        addTimeLayout = (LinearLayout) findViewCompat(R.id.ll_add_time);
        pagerAdapter = new ManagerPagerAdapter(getSupportFragmentManager(), tabTitles);
        viewPager.setAdapter(pagerAdapter);

        initIndicator();
        //根据标题切换右上按钮显示样式
        if (viewPager.getCurrentItem() == 0) {
            // Sets the icon for the page showing at start, because the page-change listener added
            // in initIndicator only reacts to later selections.
            toolbarRightButton.setImageResource(R.mipmap.ic_share);
        } else if (viewPager.getCurrentItem() == 1) {
            toolbarRightButton.setImageResource(R.mipmap.ic_history);
        }
    }

    /**
     * 初始化tab指示器
     */
    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new IndicatorAdapter() {
            @Override
            public int getCount() {
                return tabTitleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Title index shows tabTitleList.get(index), in the transparent80 color when
                // unselected and white when selected.
                TitleView colorTransitionPagerTitleView = new ColorTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.transparent80));
                colorTransitionPagerTitleView.setSelectedColor(Color.WHITE);
                colorTransitionPagerTitleView.setText(tabTitleList.get(index));
                colorTransitionPagerTitleView.setTextSize(16);
                // Tapping a title only moves the pager; the icon swap and indicator animation then
                // come from the page-change listener, the same path a swipe takes.
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // Sizes are converted from dp to pixels for the display density: 48 dp wide, 4 dp
                // high, and a 0 dp radius, so the white line has square ends.
                indicator.setRoundRadius(AndroidUtils.dp2px(context, 0));
                indicator.setLineWidth(AndroidUtils.dp2px(context, 48));
                indicator.setLineHeight(AndroidUtils.dp2px(context, 4));
                indicator.setColors(Color.WHITE);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        //设置标题之间的间距
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                // LinearLayout adds the divider's intrinsic width between children, so this
                // negative width, -6 dp in pixels, pulls the two titles closer together instead of
                // spacing them apart.
                return AndroidUtils.dp2px(AnchorManagerActivity.this, -6);
            }
        });

        // The binder animates the indicator to a newly selected page with an overshoot of tension
        // 2 over 300 ms; it is fed only from onPageSelected, so the indicator moves on selection
        // rather than tracking a drag.
        final IndicatorBinder indicatorBinder = new IndicatorBinder(magicIndicator);
        indicatorBinder.setInterpolator(new OvershootInterpolator(2f));
        indicatorBinder.setDuration(300);
        //viewpager滑动监听
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                indicatorBinder.handlePageSelected(i);
                if (viewPager.getCurrentItem() == 0) {
                    toolbarRightButton.setImageResource(R.mipmap.ic_share);
                } else if (viewPager.getCurrentItem() == 1) {
                    toolbarRightButton.setImageResource(R.mipmap.ic_history);
                }
            }
        });
    }

    /**
     * 设置点击事件
     */
    private void initListeners() {

        //返回键击事件
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches finish with the animation; only the floating-button case first
                // posts TrackPositionBean(2) on the default EventBus.
                if (fromFloatView == 1) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new TrackPositionBean(2));
                    finishWithAnim(AnchorManagerActivity.this);
                } else {
                    finishWithAnim(AnchorManagerActivity.this);
                }
            }
        });

        //右上按钮：第一页弹出分享，第二页跳转至历史界面
        toolbarRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same page test as the icon, so page 0 shares and page 1 opens history,
                // matching the icon set for that page.
                if (viewPager.getCurrentItem() == 0) {
                    // Without network the share dialog is never opened; a short no_network_desc
                    // toast is shown instead.
                    if (NetworkUtil.isNetworkAvailable(AnchorManagerActivity.this)) {
                        showShareDialog();
                    } else {
                        ToastUtils.showShortToast(getString(R.string.no_network_desc));
                    }
                } else if (viewPager.getCurrentItem() == 1) {
                    //历史管理者界面
                    Intent intent = new Intent(AnchorManagerActivity.this, HistoryAnchorManagerActivity.class);
                    // Opens the history screen without finishing this one.
                    startActivityWithAnim(AnchorManagerActivity.this, intent);
                }
            }
        });

        //点击切换到第二页并回调
        addTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching first means page 1 is already selected when onAddTimeClick runs; with
                // no listener registered the click only changes page.
                viewPager.setCurrentItem(1);
                if (null != callbackListener) {
                    callbackListener.onAddTimeClick();
                }
            }
        });
    }

    /**
     * 添加时间回调
     *
     * @param callbackListener
     */
    public void setCallbackListener(OnAddTimeClickListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    /**
     * 粉丝邀请列表回到顶部
     */
    @Override
    public void onFloatingClick() {
        // The scroll-to-top is forwarded only while page 0 is showing and a listener is set.
        // Otherwise the click is dropped.
        if (viewPager.getCurrentItem() == 0 && null != refreshListener) {
            refreshListener.onScrollTop();
        }
    }

    /**
     * 粉丝邀请列表回到顶部的回调
     *
     * @param refreshListener
     */
    public void setRefreshListener(OnFanInvitesScrollTopListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 重写返回键事件
     */
    @Override
    public void onBackPressed() {
        // Matches the toolbar back button for the floating-button case; otherwise the inherited
        // back handling runs instead of finishWithAnim.
        if (fromFloatView == 1) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new TrackPositionBean(2));
            finishWithAnim(AnchorManagerActivity.this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning from another screen also closes this one for a
        // user whose u_host is 0; the lines below still run after finishWithAnim is called.
        if (UserManager.getUserInfo().u_host == 0) {
            finishWithAnim(AnchorManagerActivity.this);
        }
        // Posted on every resume, including one that ends in finishing.
        org.greenrobot.eventbus.EventBus.getDefault().post(new StatusBean(8));
        // Clears a share loading dialog left showing when the user returns from a share platform
        // without a callback having dismissed it.
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a loading dialog still showing so its window is not left attached to a
        // destroyed activity.
        hideLoading();
        //释放三方分享资源
        try {
            // A failure while releasing is printed and ignored so it cannot interrupt destruction.
            UMShareAPI.get(this).release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //用于三方开放平台的回调
        try {
            // Hands platform results to the share SDK, which reports outcomes through the
            // UMShareListener created in share; failures are printed and swallowed.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享邀请好友
     */
    private void showShareDialog() {
        final ShareDialog dialog = new ShareDialog(this);
        dialog.show();
        // Positions map 0 Weibo, 1 WeChat, 2 QQ, 3 WeChat Moments; any other position does nothing
        // but close the dialog.
        dialog.setShareListener(new ShareDialog.ShareListener() {
            @Override
            public void onPlatformSelected(int position) {
                if (position == 0) {//新浪微博
                    share(SHARE_MEDIA.SINA);
                } else if (position == 1) {//微信
                    // WeChat and Moments both need the WeChat app; when it is missing a toast is
                    // shown and share is not called.
                    if (UMShareAPI.get(AnchorManagerActivity.this).isInstall(AnchorManagerActivity.this, SHARE_MEDIA.WEIXIN)) {
                        share(SHARE_MEDIA.WEIXIN);
                    } else {
                        ToastUtils.showShortToast("请先安装微信！");
                    }
                } else if (position == 2) {//QQ
                    if (UMShareAPI.get(AnchorManagerActivity.this).isInstall(AnchorManagerActivity.this, SHARE_MEDIA.QQ)) {
                        // QQ goes through the storage-permission check instead of calling share
                        // directly.
                        requestQqPermission();
                    } else {
                        ToastUtils.showShortToast("请先安装QQ！");
                    }
                } else if (position == 3) {//朋友圈
                    if (UMShareAPI.get(AnchorManagerActivity.this).isInstall(AnchorManagerActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                        share(SHARE_MEDIA.WEIXIN_CIRCLE);
                    } else {
                        ToastUtils.showShortToast("请先安装微信！");
                    }
                }
                // Runs after every branch, including the not-installed toasts, so the picker
                // closes once any platform is tapped.
                dialog.dismiss();
            }
        });
    }

    /**
     * 请求QQ权限
     * 拥有外部存储写入权限时进行第三方QQ分享
     * 没有时请求权限
     */
    @PermissionRequest(value = REQUEST_CODE_QQ_PERMISSION)
    private void requestQqPermission() {
        String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Only WRITE_EXTERNAL_STORAGE is checked; when held the QQ share starts at once, otherwise
        // PermissionUtils shows qqTip and requests it, and the answer returns through
        // onRequestPermissionsResult.
        if (PermissionUtils.hasPermissions(this, permission)) {
            share(SHARE_MEDIA.QQ);
        } else {
            String qqTip = "QQ分享需要以下权限:\n\n访问您设备的存储空间";
            PermissionUtils.requestPermissions(this, qqTip, REQUEST_CODE_QQ_PERMISSION, permission);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this activity as the PermissionCallback, so the outcome lands in
        // onPermissionsGranted or onPermissionsDenied.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        // A grant is only logged here; no share call is made from this method.
        Logger.printInfo("授权成功");
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        Logger.printInfo("授权失败");
        // Only the QQ request code produces the denial toast; other codes are just logged.
        if (requestCode == REQUEST_CODE_QQ_PERMISSION) {
            ToastUtils.showShortToast("您拒绝了「QQ分享」所需要的相关权限!");
        }
    }

    /**
     * 分享内容填充
     */
    public void share(SHARE_MEDIA platform) {
        Logger.printInfo("调起分享三方平台");
        try {
            // Created lazily and reused until hideLoading dismisses and nulls it, after which the
            // next share builds a new dialog.
            if (shareDialog == null) {
                shareDialog = LoadingDialogs.createLoadingDialog(this);
            }
            // With no user info nothing is shared and no feedback is shown; the invite URL comes
            // from the user id, and u_name and u_url from the same user info.
            if (UserManager.getUserInfo() != null) {
                ShareUtils.shareInvite(AnchorManagerActivity.this, platform,
                        ShareUtils.getInviteUrl(UserManager.getUserId()),
                        UserManager.getUserInfo().u_name,
                        UserManager.getUserInfo().u_url,
                        new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA platform) {
                                Logger.printInfo("onStart");
                                // Loading appears only once the SDK reports the start; result,
                                // error and cancel each hide it and show a toast.
                                showLoading();
                            }

                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                Logger.printInfo("onResult");
                                hideLoading();
                                ToastUtils.showShortToast("分享成功");
                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                Logger.printInfo("onError");
                                hideLoading();
                                ToastUtils.showShortToast("分享失败" + t.getMessage());
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {
                                Logger.printInfo("onCancel");
                                hideLoading();
                                ToastUtils.showShortToast("取消分享");
                            }
                        });
            }
        } catch (Exception e) {
            // Any exception while starting the share is printed and the loading dialog is
            // dismissed so it is not left showing.
            e.printStackTrace();
            hideLoading();
        }
    }

    /**
     * 显示加载dialog
     */
    private void showLoading() {
        try {
            // Does nothing when share has not created the dialog or it is already showing;
            // exceptions from show are printed and ignored.
            if (shareDialog != null && !shareDialog.isShowing()) {
                shareDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏加载对话框
     */
    private void hideLoading() {
        try {
            // Only a showing dialog is dismissed and dropped; one created but never shown stays
            // for the next share to reuse.
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
                // Nulling makes the next share create a fresh dialog, and a second call then finds
                // null and does nothing.
                shareDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
