// 云信 IM 基础 SDK 的消息类型 MsgTypeEnum 的替身（替身收发的三种）
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text,
    tip,
    custom
}
