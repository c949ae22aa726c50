/*
 * Shows short or long toasts with the application context from PlayApplication, so a toast does
 * not depend on any activity still being open.
 */
package com.galsario.galsario.util;

import android.widget.Toast;

import com.galsario.galsario.PlayApplication;

/**
 * 吐司工具类，使用 Application 上下文，页面关闭后也能显示
 */
public class ToastUtils {

    public static void showShortToast(String text) {
        Toast.makeText(PlayApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String text) {
        Toast.makeText(PlayApplication.getInstance(), text, Toast.LENGTH_LONG).show();
    }
}
