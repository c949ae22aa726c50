// 云信 UIKit 用户资料缓存 NimUserInfoCache 的替身：向替身服务器取资料，结果在主线程交给回调
package com.netease.nim.uikit.cache;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class NimUserInfoCache {

    private static NimUserInfoCache instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized NimUserInfoCache getInstance() {
        if (instance == null) {
            instance = new NimUserInfoCache();
        }
        return instance;
    }

    /**
     * 替身服务器同登录一样认任何非空账号，资料里只有账号。
     * 未登录云信时请求到不了服务器，onFailed(RES_ETIMEOUT)；账号为空时 onFailed(RES_EPARAM)。
     */
    public void getUserInfoFromRemote(final String account, final RequestCallback<NimUserInfo> callback) {
        final int code = NIMClient.getCurrentAccount() == null ? ResponseCode.RES_ETIMEOUT
                : TextUtils.isEmpty(account) ? ResponseCode.RES_EPARAM : ResponseCode.RES_SUCCESS;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (code == ResponseCode.RES_SUCCESS) {
                    // Unlike the library, the fetched info is not kept, so each lookup asks the
                    // server again.
                    callback.onSuccess(new NimUserInfo(account));
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }
}
