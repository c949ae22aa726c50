/*
 * Writes the IM account and the token as strings through PrefsHelper, each under its own fixed
 * key, always with the application instance as the context.
 */
package com.galsario.galsario.im.prefs;

import com.galsario.galsario.PlayApplication;
import com.galsario.galsario.util.PrefsHelper;

/**
 * 保存云信登录成功的账号和 token
 */
public class ImAccountStore {

    private static final String IM_ACCOUNT_KEY = "im_account";
    private static final String IM_TOKEN_KEY = "im_token";

    public static void saveAccount(String account) {
        PrefsHelper.saveString(PlayApplication.getInstance(), IM_ACCOUNT_KEY, account);
    }

    public static void saveToken(String token) {
        PrefsHelper.saveString(PlayApplication.getInstance(), IM_TOKEN_KEY, token);
    }
}
