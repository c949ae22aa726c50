/*
 * Static entry points for opening chat screens; a one-to-one chat is handed straight to
 * NimUIKit.startP2PSession and nothing else is done here.
 */
package com.galsario.galsario.im.session;

import android.content.Context;

import com.netease.nim.uikit.NimUIKit;

/**
 * 打开云信聊天界面
 */
public class ChatHelper {

    /**
     * 与云信账号 account 单聊
     */
    public static void startChat(Context context, String account) {
        NimUIKit.startP2PSession(context, account);
    }

    /**
     * 群聊：应用里没有群，不会有群会话，这里不打开界面
     */
    public static void startTeamChat(Context context, String teamId) {
    }
}
