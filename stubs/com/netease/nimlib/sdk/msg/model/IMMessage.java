// 云信 IM 基础 SDK 的消息 IMMessage 的替身：一条点对点消息，放在 MsgService 替身的内存里
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;
import java.util.UUID;

/**
 * Here a concrete class that callers construct directly, with every field fixed at construction.
 * In the NIM SDK, IMMessage is an interface whose instances come from MessageBuilder and can be
 * changed through setters.
 */
public class IMMessage implements Serializable {

    private final String uuid = UUID.randomUUID().toString();
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final MsgDirectionEnum direct;
    private final MsgTypeEnum msgType;
    private final String content;
    private final MsgAttachment attachment;
    private final Map<String, Object> remoteExtension;

    public IMMessage(String sessionId, SessionTypeEnum sessionType, MsgDirectionEnum direct, MsgTypeEnum msgType,
                     String content, MsgAttachment attachment, Map<String, Object> remoteExtension) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.direct = direct;
        this.msgType = msgType;
        this.content = content;
        this.attachment = attachment;
        this.remoteExtension = remoteExtension;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * 点对点会话里就是对方的账号。
     */
    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public MsgDirectionEnum getDirect() {
        return direct;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }

    /**
     * 自定义消息由注册的 MsgAttachmentParser 解析出的附件，其他消息为 null。
     */
    public MsgAttachment getAttachment() {
        return attachment;
    }

    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }
}
