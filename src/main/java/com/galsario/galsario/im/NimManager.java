/*
 * Singleton that registers once for the SDK's online-status events, forwards a kick-out to a
 * single LogoutCallback, and exposes the current account. Status changes are watched only after
 * getInstance has first been called, and nothing in this class unregisters the observer.
 */
package com.galsario.galsario.im;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;

/**
 * 云信账号管理：当前登录的云信账号，被踢下线时通知界面
 */
public class NimManager {

    private static NimManager instance;

    private LogoutCallback logoutCallback;

    /**
     * 在线状态变为被踢下线时回调 onLogout
     */
    private final Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode status) {
            if ((status == StatusCode.KICKOUT || status == StatusCode.KICK_BY_OTHER_CLIENT) && logoutCallback != null) {
                logoutCallback.onLogout();
            }
        }
    };

    /**
     * statusObserver is a field initializer, so it is already set when this body runs; passing
     * true registers it rather than removing it.
     */
    private NimManager() {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, true);
    }

    /**
     * synchronized stops two threads from each building an instance and so registering the
     * observer twice.
     */
    public static synchronized NimManager getInstance() {
        if (instance == null) {
            instance = new NimManager();
        }
        return instance;
    }

    /**
     * 当前登录的云信账号，未登录时为 null
     */
    public String getAccount() {
        return NIMClient.getCurrentAccount();
    }

    /**
     * 被踢下线时的回调，后设的替换先设的
     */
    public void setLogoutCallback(LogoutCallback callback) {
        this.logoutCallback = callback;
    }

    public interface LogoutCallback {
        void onLogout();
    }
}
