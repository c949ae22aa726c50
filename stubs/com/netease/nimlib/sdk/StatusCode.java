// 云信 IM 基础 SDK 的在线状态 StatusCode 的替身
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN,
    LOGINED,
    // 替身里没有别的端登录同一账号，这两种状态不会出现，调用方只拿来比较
    KICKOUT,
    KICK_BY_OTHER_CLIENT
}
