// 云信 IM 基础 SDK 的消息观察 MsgServiceObserve 的替身：收到消息、最近联系人变了在主线程告诉观察者
package com.netease.nimlib.sdk.msg;

import android.os.Handler;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

/**
 * A class built with the Handler its events are posted on; in the NIM SDK, MsgServiceObserve is an
 * interface obtained from NIMClient.getService.
 */
public class MsgServiceObserve {

    private final Handler handler;
    private final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new ArrayList<>();

    public MsgServiceObserve(Handler handler) {
        this.handler = handler;
    }

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        if (register) {
            receiveObservers.add(observer);
        } else {
            receiveObservers.remove(observer);
        }
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        if (register) {
            recentObservers.add(observer);
        } else {
            recentObservers.remove(observer);
        }
    }

    void notifyReceiveMessage(List<IMMessage> messages) {
        post(receiveObservers, messages);
    }

    void notifyRecentContact(List<RecentContact> recents) {
        post(recentObservers, recents);
    }

    private <T> void post(final List<Observer<T>> observers, final T event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Observer<T> observer : new ArrayList<>(observers)) {
                    observer.onEvent(event);
                }
            }
        });
    }
}
