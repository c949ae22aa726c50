// 云信 IM 基础 SDK 的登录服务 AuthService 的替身：账号和令牌都不为空即登录成功（它们由应用的后台替身发出）
package com.netease.nimlib.sdk.auth;

import android.os.Handler;
import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;

public class AuthService {

    private final Handler handler;

    public AuthService(Handler handler) {
        this.handler = handler;
    }

    /**
     * 成功时回调拿到的就是这个 LoginInfo；账号或令牌为空时 onFailed(RES_ELOGIN)，原来的登录不变。
     */
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return new AbortableFuture<LoginInfo>(handler, ResponseCode.RES_ELOGIN);
        }
        changeStatus(StatusCode.LOGINED, info.getAccount());
        return new AbortableFuture<LoginInfo>(handler, info);
    }

    public void logout() {
        changeStatus(StatusCode.UNLOGIN, null);
    }

    /**
     * 替身的服务端：云信服务器把当前账号踢下线（同一账号在别处登录时就是这样）。
     */
    public void kickOut() {
        changeStatus(StatusCode.KICKOUT, NIMClient.getCurrentAccount());
    }

    private void changeStatus(StatusCode status, String account) {
        NIMClient.setLoginState(status, account);
        NIMClient.getService(AuthServiceObserver.class).notifyStatus(status);
    }
}
