// 云信 IM 基础 SDK 的自定义消息附件 MsgAttachment 的替身
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {

    String toJson(boolean send);
}
