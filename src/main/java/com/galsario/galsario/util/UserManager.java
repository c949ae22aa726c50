/*
 * Keeps the signed-in user as one UserAccount object under a single PrefsHelper key, with no copy
 * in memory. Every getter reads and deserializes it again. Every partial update reads, changes
 * some fields and writes the whole object back, so the updates keep each other's changes. Login
 * state is decided by u_id alone, and logout2 clears the key, signs out of the NIM SDK and
 * broadcasts a refresh.
 */
package com.galsario.galsario.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.galsario.galsario.model.LoginData;
import com.galsario.galsario.model.UserAccount;
import com.galsario.galsario.model.UserInfo;
import com.galsario.galsario.model.UserProfile;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

/**
 * 当前登录用户：以 JSON 保存在 PrefsHelper 中，每次从本地读取
 */
public class UserManager {

    private static final String USER_INFO_KEY = "user_info_key";

    /**
     * 当前用户；未登录时是一个空用户（u_id 为0，u_host 为0），调用方可直接读字段
     */
    public static UserAccount getUserInfo() {
        UserAccount account = PrefsHelper.loadObject(USER_INFO_KEY, UserAccount.class);
        // A missing record gives a new UserAccount instead of null.
        return account == null ? new UserAccount() : account;
    }

    public static boolean isLoggedIn() {
        // Any positive u_id counts as logged in.
        return getUserInfo().u_id > 0;
    }

    /**
     * 未登录时为0
     */
    public static int getUserId() {
        return getUserInfo().u_id;
    }

    /**
     * 登录成功：保存整个用户
     */
    public static void saveUserInfo(UserAccount account) {
        PrefsHelper.saveObject(USER_INFO_KEY, account);
    }

    /**
     * 服务器返回的最新用户信息，合并到当前用户（用户id、云信账号和 token 不变）
     */
    public static void saveUserInfo(UserInfo info) {
        // Read-modify-write: fields not copied here, such as u_id and u_token, keep their stored
        // values.
        UserAccount account = getUserInfo();
        account.u_name = info.u_name;
        account.u_url = info.u_url;
        account.u_sex = info.u_sex;
        account.u_first = info.u_first;
        account.u_host = info.u_host;
        account.flag = info.flag;
        account.u_balance = info.u_balance;
        // This string is what getInviteNum later parses for the unread-invite badge.
        account.InviteNum = info.InviteNum;
        account.u_phone = info.u_phone;
        account.u_signature = info.u_signature;
        account.u_wx = info.u_wx;
        saveUserInfo(account);
    }

    /**
     * 修改资料后更新昵称、签名、性别、头像
     */
    public static void saveUserDetail(UserProfile profile) {
        UserAccount account = getUserInfo();
        account.u_name = profile.u_name;
        account.u_signature = profile.u_signature;
        account.u_sex = profile.u_sex;
        account.u_url = profile.u_url;
        saveUserInfo(account);
    }

    /**
     * 注册返回的登录数据：用户id、头像、token
     */
    public static void saveLoginData(LoginData data) {
        // Builds on the current record, so if nothing was stored the remaining fields start at
        // UserAccount defaults.
        UserAccount account = getUserInfo();
        account.u_id = data.id;
        account.u_url = data.headImg;
        account.u_token = data.token;
        account.u_wx = data.u_wx;
        saveUserInfo(account);
    }

    /**
     * 退出登录：清除本地用户、退出云信，并通知话题页刷新
     */
    public static void logout2(Activity activity) {
        //空串读出为 null
        PrefsHelper.saveString(activity, USER_INFO_KEY, "");
        // Ends the NIM SDK session together with the local user.
        NIMClient.getService(AuthService.class).logout();
        // The action string is the only link to whatever receiver is registered for the topic page
        // refresh.
        activity.sendBroadcast(new Intent("topic_community_refresh"));
    }

    /**
     * 是否有未处理的粉丝邀请
     */
    public static boolean hasUnreadInvite() {
        return getInviteNum() > 0;
    }

    /**
     * 未读邀请数，超过99显示 "99+"
     */
    public static String getInviteNumDisplay() {
        int num = getInviteNum();
        // For example, 150 gives "99+" and 99 gives "99".
        return num > 99 ? "99+" : String.valueOf(num);
    }

    private static int getInviteNum() {
        UserAccount account = getUserInfo();
        // Null or empty counts as 0. Otherwise the trimmed text must be an integer string for
        // parseInt.
        if (TextUtils.isEmpty(account.InviteNum)) {
            return 0;
        }
        return Integer.parseInt(account.InviteNum.trim());
    }
}
