/*
 * Lazily created singleton with no state. Its one method wraps an unread total in an Intent and
 * sends it as a broadcast from the application context, so receivers need no reference to this
 * class.
 */
package com.galsario.galsario.im.unread;

import android.content.Intent;

import com.galsario.galsario.PlayApplication;
import com.galsario.galsario.util.AppConstants;

/**
 * 未读消息数：最近联系人列表算出的总未读数以广播发出，MineUnreadReceiver 接收
 */
public class UnreadManager {

    private static UnreadManager instance;

    public static synchronized UnreadManager getInstance() {
        if (instance == null) {
            instance = new UnreadManager();
        }
        return instance;
    }

    /**
     * 广播 AppConstants.UNREAD_ACTION_KEY，未读数放在 int 类型的 "unread_count" 中
     */
    public void broadcastUnreadCount(int unreadCount) {
        Intent intent = new Intent(AppConstants.UNREAD_ACTION_KEY);
        intent.putExtra("unread_count", unreadCount);
        PlayApplication.getInstance().sendBroadcast(intent);
    }
}
