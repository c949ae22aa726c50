// 云信 IM 基础 SDK 的最近联系人 RecentContact 的替身：一个会话的最后一条消息和未读数
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * A class wrapping one stored message, whose getters read that message; in the NIM SDK,
 * RecentContact is an interface.
 */
public class RecentContact {

    private final IMMessage lastMessage;
    private final int unreadCount;

    public RecentContact(IMMessage lastMessage, int unreadCount) {
        this.lastMessage = lastMessage;
        this.unreadCount = unreadCount;
    }

    public String getContactId() {
        return lastMessage.getSessionId();
    }

    public SessionTypeEnum getSessionType() {
        return lastMessage.getSessionType();
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getRecentMessageId() {
        return lastMessage.getUuid();
    }

    public MsgTypeEnum getMsgType() {
        return lastMessage.getMsgType();
    }

    public String getContent() {
        return lastMessage.getContent();
    }

    public MsgAttachment getAttachment() {
        return lastMessage.getAttachment();
    }
}
