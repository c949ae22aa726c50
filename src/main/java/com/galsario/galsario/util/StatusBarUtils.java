/*
 * Two status bar helpers. One reads the bar height from the framework's dimension resource. The
 * other pulls down the notification shade by calling the StatusBarManager class through
 * reflection.
 */
package com.galsario.galsario.util;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * 状态栏工具类
 */
public class StatusBarUtils {

    /**
     * 状态栏高度（px），取不到时为0
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's status_bar_height dimen; an id of 0 means no such resource.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 下拉通知栏（需要 EXPAND_STATUS_BAR 权限），系统不支持时只打印异常
     */
    public static void refresh(Context context) {
        try {
            Object statusBarService = context.getSystemService("statusbar");
            // The class and method are found by name at runtime, so if either is missing the call
            // throws and the catch below handles it.
            Method expand = Class.forName("android.app.StatusBarManager").getMethod("expandNotificationsPanel");
            expand.invoke(statusBarService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
