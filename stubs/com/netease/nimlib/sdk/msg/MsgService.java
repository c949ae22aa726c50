// 云信 IM 基础 SDK 的消息服务 MsgService 的替身：每个账号的消息和最近联系人存在内存里；deliverFromServer 是替身的"服务器端"
package com.netease.nimlib.sdk.msg;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息按收件账号存放（如同服务器替每个账号存着），查询只看当前登录账号的那份。
 * 收到的消息不在聊天中的会话里时，该会话未读数加一，并在通知栏出一条通知（每个会话一条）；
 * 观察者都在主线程收到通知。
 */
public class MsgService {

    // 没有正在聊天的会话：收到的消息都记未读
    public static final String MSG_CHATTING_ACCOUNT_NONE = "none";
    // 所有会话都算正在聊天：收到的消息都不记未读
    private static final String MSG_CHATTING_ACCOUNT_ALL = "all";
    private static final String NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT";
    private static final String NOTIFY_CHANNEL = "nim_message";

    /**
     * 一个账号的消息：全部消息按到达先后，各会话的最后一条（最近更新的在后）和未读数。
     */
    private static class Box {
        final List<IMMessage> messages = new ArrayList<>();
        final LinkedHashMap<String, IMMessage> lastMessages = new LinkedHashMap<>();
        final Map<String, Integer> unreadCounts = new HashMap<>();
    }

    private final Context context;
    private final Handler handler;
    private final StatusBarNotificationConfig notificationConfig;
    private final Map<String, Box> boxes = new HashMap<>();
    private MsgAttachmentParser parser;
    private String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
    private SessionTypeEnum chattingType = SessionTypeEnum.None;

    /**
     * notificationConfig 为 null 或没有入口页面时不出通知。
     */
    public MsgService(Context context, Handler handler, StatusBarNotificationConfig notificationConfig) {
        this.context = context;
        this.handler = handler;
        this.notificationConfig = notificationConfig;
    }

    /**
     * 替身的"服务器端"：像云信服务器那样给 toAccount 下发一条 fromAccount 发来的点对点消息。
     * msgType 为 custom 时 body 是附件 JSON（{"type":n,"data":{...}}），交注册的 MsgAttachmentParser 解析；
     * text 时 body 是文字，tip 时 body 是提示文字。remoteExtension 可为 null。
     * 可在任何线程调用（须在 NIMClient.init 之后）；消息在主线程存进 toAccount 那份，
     * toAccount 正登录着时告诉收消息和最近联系人的观察者。
     */
    public static void deliverFromServer(String toAccount, String fromAccount, MsgTypeEnum msgType, String body,
                                         Map<String, Object> remoteExtension) {
        NIMClient.getService(MsgService.class).deliver(toAccount, fromAccount, msgType, body, remoteExtension);
    }

    private void deliver(final String toAccount, String fromAccount, MsgTypeEnum msgType, String body,
                         Map<String, Object> remoteExtension) {
        MsgAttachment attachment = null;
        String content = body;
        if (msgType == MsgTypeEnum.custom) {
            attachment = parser == null ? null : parser.parse(body);
            content = null;
        }
        final IMMessage message = new IMMessage(fromAccount, SessionTypeEnum.P2P, MsgDirectionEnum.In, msgType,
                content, attachment, remoteExtension);
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean logined = toAccount.equals(NIMClient.getCurrentAccount());
                boolean chatting = MSG_CHATTING_ACCOUNT_ALL.equals(chattingAccount)
                        || (message.getSessionId().equals(chattingAccount) && message.getSessionType() == chattingType);
                RecentContact recent = store(toAccount, message, logined && chatting ? 0 : 1);
                if (logined) {
                    NIMClient.getService(MsgServiceObserve.class).notifyReceiveMessage(Collections.singletonList(message));
                    NIMClient.getService(MsgServiceObserve.class).notifyRecentContact(Collections.singletonList(recent));
                    if (!chatting) {
                        showNotification(message);
                    }
                }
            }
        });
    }

    /**
     * 通知栏里一个会话一条通知；点它打开设置里的入口页面，消息放在 NOTIFY_CONTENT 里。
     */
    private void showNotification(IMMessage message) {
        if (notificationConfig == null || notificationConfig.notificationEntrance == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(NOTIFY_CHANNEL, "消息",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, notificationConfig.notificationEntrance);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(NOTIFY_CONTENT, message);
        int id = message.getSessionId().hashCode();
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String text = message.getContent() != null ? message.getContent() : "[新消息]";
        manager.notify(id, new NotificationCompat.Builder(context, NOTIFY_CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(message.getSessionId())
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build());
    }

    private RecentContact store(String owner, IMMessage message, int unreadAdded) {
        Box box = boxes.get(owner);
        if (box == null) {
            box = new Box();
            boxes.put(owner, box);
        }
        String sessionId = message.getSessionId();
        box.messages.add(message);
        box.lastMessages.remove(sessionId);
        box.lastMessages.put(sessionId, message);
        Integer unread = box.unreadCounts.get(sessionId);
        int count = (unread == null ? 0 : unread) + unreadAdded;
        box.unreadCounts.put(sessionId, count);
        return new RecentContact(message, count);
    }

    private Box currentBox() {
        String account = NIMClient.getCurrentAccount();
        return account == null ? null : boxes.get(account);
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    /**
     * 正在聊天的会话收到消息不记未读；MSG_CHATTING_ACCOUNT_NONE 表示没有。
     */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        chattingAccount = account;
        chattingType = sessionType;
    }

    /**
     * 当前账号的最近联系人，最近有消息的在前。
     */
    public List<RecentContact> queryRecentContactsBlock() {
        List<RecentContact> recents = new ArrayList<>();
        Box box = currentBox();
        if (box != null) {
            for (IMMessage message : box.lastMessages.values()) {
                recents.add(0, new RecentContact(message, box.unreadCounts.get(message.getSessionId())));
            }
        }
        return recents;
    }

    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        Box box = currentBox();
        IMMessage last = box == null ? null : box.lastMessages.get(account);
        if (last == null || last.getSessionType() != sessionType || box.unreadCounts.get(account) == 0) {
            return;
        }
        box.unreadCounts.put(account, 0);
        NIMClient.getService(MsgServiceObserve.class).notifyRecentContact(
                Collections.singletonList(new RecentContact(last, 0)));
    }

    /**
     * 当前账号里按 uuid 找消息，找不到的略过。
     */
    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> found = new ArrayList<>();
        Box box = currentBox();
        if (box != null) {
            for (String uuid : uuids) {
                for (IMMessage message : box.messages) {
                    if (message.getUuid().equals(uuid)) {
                        found.add(message);
                    }
                }
            }
        }
        return found;
    }

    /**
     * 当前账号与一个会话的全部消息，先到的在前。
     */
    public List<IMMessage> queryMessageListBlock(String sessionId, SessionTypeEnum sessionType) {
        List<IMMessage> found = new ArrayList<>();
        Box box = currentBox();
        if (box != null) {
            for (IMMessage message : box.messages) {
                if (message.getSessionId().equals(sessionId) && message.getSessionType() == sessionType) {
                    found.add(message);
                }
            }
        }
        return found;
    }

    public IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return new IMMessage(sessionId, sessionType, MsgDirectionEnum.Out, MsgTypeEnum.text, text, null, null);
    }

    /**
     * 存进当前账号（不记未读），再经"服务器端"投给对方。未登录时答 RES_ETIMEOUT，对方账号为空时答 RES_EPARAM。
     */
    public AbortableFuture<Void> sendMessage(IMMessage message) {
        String account = NIMClient.getCurrentAccount();
        if (account == null) {
            return new AbortableFuture<Void>(handler, ResponseCode.RES_ETIMEOUT);
        }
        if (TextUtils.isEmpty(message.getSessionId())) {
            return new AbortableFuture<Void>(handler, ResponseCode.RES_EPARAM);
        }
        RecentContact recent = store(account, message, 0);
        NIMClient.getService(MsgServiceObserve.class).notifyRecentContact(Collections.singletonList(recent));
        deliver(message.getSessionId(), account, message.getMsgType(), message.getContent(), message.getRemoteExtension());
        return new AbortableFuture<Void>(handler, (Void) null);
    }
}
