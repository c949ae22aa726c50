// 云信 IM 基础 SDK 的通知栏设置 StatusBarNotificationConfig 的替身
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {

    // 点通知打开的页面，消息放在 extra "com.netease.nim.EXTRA.NOTIFY_CONTENT" 里
    public Class<? extends Activity> notificationEntrance;
}
