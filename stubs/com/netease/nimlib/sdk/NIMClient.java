// 云信 IM 基础 SDK 的 NIMClient 的替身：init 建起内存里的各项服务，记着登录状态和当前账号
package com.netease.nimlib.sdk;

import android.content.Context;
import android.os.Handler;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageService;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {

    // init 之前没有服务，getService 答 null
    private static Map<Class<?>, Object> services = new HashMap<>();
    private static StatusCode status = StatusCode.UNLOGIN;
    private static String account;

    /**
     * 建一套新的服务（消息、最近联系人、黑名单都从空开始），回调都发到 context 的主线程。
     * 替身不自动登录，info 不用（应用传 null，自己登录）；options 里的通知栏设置交给消息服务。
     */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        Handler handler = new Handler(context.getMainLooper());
        Map<Class<?>, Object> map = new HashMap<>();
        map.put(AuthServiceObserver.class, new AuthServiceObserver(handler));
        map.put(AuthService.class, new AuthService(handler));
        map.put(MsgServiceObserve.class, new MsgServiceObserve(handler));
        map.put(MsgService.class, new MsgService(context, handler,
                options == null ? null : options.statusBarNotificationConfig));
        map.put(SystemMessageService.class, new SystemMessageService());
        map.put(FriendService.class, new FriendService(handler));
        services = map;
        status = StatusCode.UNLOGIN;
        account = null;
    }

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(services.get(clazz));
    }

    public static StatusCode getStatus() {
        return status;
    }

    /**
     * 当前登录的云信账号，未登录时为 null。
     */
    public static String getCurrentAccount() {
        return account;
    }

    /**
     * 替身内部：AuthService 登录、登出时记下状态和账号。
     */
    public static void setLoginState(StatusCode status, String account) {
        NIMClient.status = status;
        NIMClient.account = account;
    }
}
