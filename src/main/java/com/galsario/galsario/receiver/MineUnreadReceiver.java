/*
 * Reads an int unread count from each broadcast it receives and passes it to one Callback. A
 * receiver without a listener ignores broadcasts.
 */
package com.galsario.galsario.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 未读数广播：数量放在 int 类型的 "unread_count" 中，收到后回调 onUnreadCount
 */
public class MineUnreadReceiver extends BroadcastReceiver {

    private Callback listener;

    public interface Callback {
        void onUnreadCount(int count);
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            // An intent without an int "unread_count" extra gives 0, so a missing count reads as
            // no unread items.
            listener.onUnreadCount(intent.getIntExtra("unread_count", 0));
        }
    }
}
