// 云信 IM 基础 SDK 的系统通知服务 SystemMessageService 的替身
package com.netease.nimlib.sdk.msg;

public class SystemMessageService {

    /**
     * 替身里没有系统通知（加好友、入群申请等，应用不用），系统通知未读数总是 0，清零无事可做。
     */
    public void resetSystemMessageUnreadCount() {
    }
}
