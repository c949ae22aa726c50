// 云信 IM 基础 SDK 的登录状态观察 AuthServiceObserver 的替身：在线状态变了在主线程告诉观察者
package com.netease.nimlib.sdk.auth;

import android.os.Handler;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;
import java.util.List;

public class AuthServiceObserver {

    private final Handler handler;
    private final List<Observer<StatusCode>> statusObservers = new ArrayList<>();

    public AuthServiceObserver(Handler handler) {
        this.handler = handler;
    }

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        if (register) {
            statusObservers.add(observer);
        } else {
            statusObservers.remove(observer);
        }
    }

    void notifyStatus(final StatusCode status) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Observer<StatusCode> observer : new ArrayList<>(statusObservers)) {
                    observer.onEvent(status);
                }
            }
        });
    }
}
