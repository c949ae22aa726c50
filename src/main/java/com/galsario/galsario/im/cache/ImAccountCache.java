/*
 * Static holder: setAccount stores an account in a static field, and getContext returns the
 * PlayApplication instance as the Context.
 */
package com.galsario.galsario.im.cache;

import android.content.Context;

import com.galsario.galsario.PlayApplication;

/**
 * 云信缓存：云信登录成功的账号和应用的 Context
 */
public class ImAccountCache {

    private static String account;

    public static void setAccount(String account) {
        ImAccountCache.account = account;
    }

    public static Context getContext() {
        return PlayApplication.getInstance();
    }
}
