package com.galsario.galsario.util;

import android.app.Activity;
import android.content.Context;

import com.umeng.a.c_2;

import java.util.Map;

/**
 * Every wrapper except initAnalytics catches and prints any exception, so a failure inside c_2
 * never reaches the caller.
 */
public class AnalyticsUtils {
    /**
     * This method has no try/catch, so an exception thrown here propagates to the caller.
     */
    public static void initAnalytics(Context context) {
        c_2.d(false);
        c_2.e(false);
        c_2.b(true);
        c_2.a(context, c_2.a_2.E_UM_NORMAL);
    }

    public static void onResume(Activity activity) {
        try {
            c_2.b(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPause(Activity activity) {
        try {
            c_2.a(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPageStart(String viewName) {
        try {
            c_2.a(viewName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPageEnd(String viewName) {
        try {
            c_2.b(viewName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEvent(Context context, String id) {
        try {
            c_2.c(context, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEventWithParams(Context context, String id, Map<String, String> param) {
        try {
            c_2.a(context, id, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
