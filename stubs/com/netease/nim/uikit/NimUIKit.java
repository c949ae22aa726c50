// 云信 UIKit 入口 NimUIKit 的替身：记下附件类对应的消息卡片 MsgViewHolderBase，打开点对点聊天界面，给出图片缓存工具
package com.netease.nim.uikit;

import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.HashMap;
import java.util.Map;

public class NimUIKit {

    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();
    private static ImageLoaderKit imageLoaderKit;

    public static void init(Context context) {
        imageLoaderKit = new ImageLoaderKit(context.getApplicationContext());
    }

    /**
     * 附件是 attach 类的自定义消息，聊天界面用 viewHolder 画（按附件的确切类查）。
     */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    /**
     * 没注册的附件类答 null。
     */
    public static Class<? extends MsgViewHolderBase> getMsgItemViewHolder(Class<? extends MsgAttachment> attach) {
        return viewHolders.get(attach);
    }

    public static void startP2PSession(Context context, String account) {
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra(P2PMessageActivity.EXTRA_ACCOUNT, account);
        context.startActivity(intent);
    }

    public static ImageLoaderKit getImageLoaderKit() {
        return imageLoaderKit;
    }
}
