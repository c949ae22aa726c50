// 云信 IM 基础 SDK 的初始化选项 SDKOptions 的替身（应用给的通知栏设置）
package com.netease.nimlib.sdk;

public class SDKOptions {

    // 为 null 时收到消息不出通知
    public StatusBarNotificationConfig statusBarNotificationConfig;
}
