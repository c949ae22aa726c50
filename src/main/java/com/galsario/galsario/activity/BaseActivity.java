/*
 * Base for every page. It keeps a global activity stack in step with the activity lifecycle and
 * reports resume and pause to analytics. While the page is in the foreground it binds
 * FloatingService, so a tap on the service's status bar area calls the page's onFloatingClick. It
 * also gives subclasses shared helpers that call empty hook methods: the toolbar calls
 * onToolbarTitleClick and onToolbarRightClick, pull to refresh calls onRefreshStart and then
 * onPullRefresh, and loginIm calls onLoginSuccess or onLoginFailed. Subclasses override only the
 * hooks they need, and the defaults do nothing.
 */
package com.galsario.galsario.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.netease.nim.uikit.cache.DataCacheManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.galsario.galsario.R;
import com.galsario.galsario.im.cache.ImAccountCache;
import com.galsario.galsario.im.prefs.ImAccountStore;
import com.galsario.galsario.service.FloatingService;
import com.galsario.galsario.util.ActivityStack;
import com.galsario.galsario.util.AnalyticsUtils;
import com.galsario.galsario.util.LoadingDialogs;
import com.galsario.galsario.util.Logger;
import com.galsario.galsario.view.pulltorefresh.PtrCommonFrameLayout;
import com.galsario.galsario.view.pulltorefresh.PtrDefaultHandler;
import com.galsario.galsario.view.pulltorefresh.PtrFrame;
import com.galsario.galsario.view.pulltorefresh.PtrHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 所有页面的基类：工具条、页面切换动画、下拉刷新、云信登录，以及点击状态栏的回调
 */
public abstract class BaseActivity extends AppCompatActivity {

    //状态栏点击服务的连接，页面可见时绑定
    private ServiceConnection floatingConnection;

    /**
     * The activity is pushed here and popped in onDestroy, so the stack holds exactly the
     * activities that are created and not yet destroyed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onResume(this);
        // A new connection is made on every resume and unbound on the matching pause, so bind and
        // unbind always act on the same object. Unbinding a connection that was never bound would
        // throw.
        floatingConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Only FloatingService's own binder is used, and any other binder is ignored
                // without error.
                if (!(service instanceof FloatingService.FloatingServiceBinder)) {
                    return;
                }
                ((FloatingService.FloatingServiceBinder) service).getService().setOnClickListener(
                        new FloatingService.ClickListener() {
                            @Override
                            public void onClick() {
                                onFloatingClick();
                            }
                        });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // BIND_AUTO_CREATE starts the service if it is not running yet, so the first page to
        // resume brings it up.
        bindService(new Intent(this, FloatingService.class), floatingConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPause(this);
        // Unbinds the connection created in the latest onResume. A subclass that skipped
        // super.onResume would leave that connection unset, and this call would fail.
        unbindService(floatingConnection);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().pop(this);
    }

    /**
     * 工具条：标题、返回键和右侧文字，布局里需包含 view_toolbar
     */
    public void setupToolbar(String title, final Activity activity, int backVisibility, String rightText, int rightVisibility) {
        // The layout must contain tv_title, iv_back and tv_toolbar_right, or these casts and calls
        // throw. backVisibility and rightVisibility take View constants, so a 0 passed by callers
        // is View.VISIBLE.
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(title);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToolbarTitleClick();
            }
        });
        View backView = findViewById(R.id.iv_back);
        backView.setVisibility(backVisibility);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the activity passed in, which is not necessarily this one, with the
                // slide-out animation.
                finishWithAnim(activity);
            }
        });
        TextView rightView = (TextView) findViewById(R.id.tv_toolbar_right);
        rightView.setText(rightText);
        rightView.setVisibility(rightVisibility);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToolbarRightClick();
            }
        });
    }

    /**
     * Empty hooks that a page overrides to react to the toolbar's right text or its title.
     */
    public void onToolbarRightClick() {
    }

    public void onToolbarTitleClick() {
    }

    /**
     * 点击状态栏时回调，页面一般滚动到顶部
     */
    public void onFloatingClick() {
    }

    /**
     * The cast is unchecked, so a mismatch between V and the real view type throws
     * ClassCastException where the result is assigned, not here.
     */
    public <V extends View> V findViewCompat(int resId) {
        return (V) findViewById(resId);
    }

    protected <V extends View> V findView(int resId) {
        return (V) findViewById(resId);
    }

    public void startActivityWithAnim(Activity activity, Intent intent) {
        activity.startActivity(intent);
        // overridePendingTransition must come straight after startActivity or finish to apply to
        // that transition. Here the new page slides in from the right and the old one slides out
        // to the left, and finishWithAnim plays the reverse.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void finishWithAnim(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void gotoLogin() {
        startActivityWithAnim(this, new Intent(this, LoginActivity.class));
    }

    /**
     * 图片浏览全屏显示，需在setContentView之前调用
     */
    public void setupStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 登录状态变化后通知话题页刷新
     */
    public void sendTopicRefresh() {
        // A plain broadcast that carries only an action string, for receivers listening on
        // "topic_community_refresh".
        sendBroadcast(new Intent("topic_community_refresh"));
    }

    /**
     * 云信账号被踢下线时弹出重新登录的对话框
     */
    public void checkKickedOut(Activity activity) {
        // Both kick-out statuses show the same dialog, and any other status does nothing.
        if (NIMClient.getStatus() == StatusCode.KICKOUT || NIMClient.getStatus() == StatusCode.KICK_BY_OTHER_CLIENT) {
            LoadingDialogs.showKickOutDialog(activity);
        }
    }

    /**
     * Connects a pull-to-refresh layout to this page's hooks; call it once the view exists.
     */
    protected void setupPullRefresh(PtrCommonFrameLayout ptrFrameLayout) {
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {
                // onRefreshStart runs before onPullRefresh, so a subclass can reset its state
                // before the load starts.
                onRefreshStart();
                onPullRefresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
                // A refresh is allowed only when PtrDefaultHandler.canPullDown agrees for this
                // content and header.
                return PtrDefaultHandler.canPullDown(frame, content, header);
            }

            @Override
            public void onReset() {
            }
        });
        ptrFrameLayout.setResistance(1.7f);
        ptrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrameLayout.setDurationToClose(200);
        ptrFrameLayout.setDurationToCloseHeader(1000);
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
    }

    public void onRefreshStart() {
    }

    protected void onPullRefresh() {
    }

    /**
     * 账号和令牌只在登录成功后保存，失败时回调onLoginFailed
     */
    public void loginIm(final String account, final String token) {
        // Only the account is logged, never the token.
        Logger.logVerbose("dev_im", account);
        // The callback result decides what happens. onSuccess caches and stores the credentials,
        // while onFailed and onException both end in onLoginFailed, so a failed login leaves
        // earlier stored credentials as they were.
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, token)).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                // The in-memory account comes from the SDK's reply, while the stored account and
                // token below are the values passed in.
                ImAccountCache.setAccount(loginInfo.getAccount());
                DataCacheManager.buildDataCacheAsync();
                ImAccountStore.saveAccount(account);
                ImAccountStore.saveToken(token);
                onLoginSuccess();
            }

            @Override
            public void onFailed(int code) {
                Logger.logVerbose("dev_im", "登录失败了,code:" + code);
                onLoginFailed();
            }

            @Override
            public void onException(Throwable exception) {
                // Exceptions are not logged, unlike failure codes, but both end in onLoginFailed.
                onLoginFailed();
            }
        });
    }

    public void onLoginSuccess() {
    }

    /**
     * Empty hooks for the login result, which pages override to update themselves.
     */
    public void onLoginFailed() {
    }
}
