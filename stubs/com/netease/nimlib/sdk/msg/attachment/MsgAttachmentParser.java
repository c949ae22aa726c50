// 云信 IM 基础 SDK 的自定义消息附件解析器 MsgAttachmentParser 的替身
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {

    MsgAttachment parse(String attach);
}
