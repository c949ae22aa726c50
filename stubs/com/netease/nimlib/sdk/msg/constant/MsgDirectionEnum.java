// 云信 IM 基础 SDK 的消息方向 MsgDirectionEnum 的替身
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out,
    In
}
