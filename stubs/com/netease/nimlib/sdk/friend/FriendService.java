// 云信 IM 基础 SDK 的好友服务 FriendService 的替身：每个账号的黑名单存在内存里
package com.netease.nimlib.sdk.friend;

import android.os.Handler;
import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 黑名单跟着当前登录账号；未登录时名单为空，增删答 RES_ETIMEOUT。
 */
public class FriendService {

    private final Handler handler;
    private final Map<String, List<String>> blackLists = new HashMap<>();

    public FriendService(Handler handler) {
        this.handler = handler;
    }

    public boolean isInBlackList(String account) {
        return getBlackList().contains(account);
    }

    /**
     * 已在名单里的也答成功。
     */
    public AbortableFuture<Void> addToBlackList(String account) {
        List<String> blackList = currentBlackList();
        if (blackList == null) {
            return new AbortableFuture<Void>(handler, ResponseCode.RES_ETIMEOUT);
        }
        if (TextUtils.isEmpty(account)) {
            return new AbortableFuture<Void>(handler, ResponseCode.RES_EPARAM);
        }
        if (!blackList.contains(account)) {
            blackList.add(account);
        }
        return new AbortableFuture<Void>(handler, (Void) null);
    }

    public AbortableFuture<Void> removeFromBlackList(String account) {
        List<String> blackList = currentBlackList();
        if (blackList == null) {
            return new AbortableFuture<Void>(handler, ResponseCode.RES_ETIMEOUT);
        }
        blackList.remove(account);
        return new AbortableFuture<Void>(handler, (Void) null);
    }

    /**
     * 当前账号拉黑的账号，先拉黑的在前。
     */
    public List<String> getBlackList() {
        List<String> blackList = currentBlackList();
        return blackList == null ? new ArrayList<String>() : new ArrayList<>(blackList);
    }

    private List<String> currentBlackList() {
        String owner = NIMClient.getCurrentAccount();
        if (owner == null) {
            return null;
        }
        List<String> blackList = blackLists.get(owner);
        if (blackList == null) {
            blackList = new ArrayList<>();
            blackLists.put(owner, blackList);
        }
        return blackList;
    }
}
