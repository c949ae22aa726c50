/*
 * Forwards every broadcast it receives to one Callback as onRefresh, ignoring the intent's action
 * and extras. The subclasses add no code, so the refresh a caller gets depends only on which
 * actions the instance was registered for.
 */
package com.galsario.galsario.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 刷新广播：收到注册的广播后回调 onRefresh
 */
public class GenericRefreshReceiver extends BroadcastReceiver {

    private Callback listener;

    public interface Callback {
        void onRefresh();
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast that arrives before setListener, or after the listener is set to null, is
        // dropped without error.
        if (listener != null) {
            listener.onRefresh();
        }
    }
}
