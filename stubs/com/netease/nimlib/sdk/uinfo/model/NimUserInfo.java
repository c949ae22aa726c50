// 云信 IM 基础 SDK 的用户资料 NimUserInfo 的替身：替身服务器只知道账号
package com.netease.nimlib.sdk.uinfo.model;

/**
 * Holds only the account; the SDK's NimUserInfo also gives name and avatar.
 */
public class NimUserInfo {

    private final String account;

    public NimUserInfo(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
