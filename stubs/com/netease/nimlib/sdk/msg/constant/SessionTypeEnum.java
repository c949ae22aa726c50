// 云信 IM 基础 SDK 的会话类型 SessionTypeEnum 的替身
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None,
    P2P,
    // 替身里没有群，不会有这种会话，调用方只拿来比较
    Team
}
