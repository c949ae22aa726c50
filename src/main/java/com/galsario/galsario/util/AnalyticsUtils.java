/*
 * Exposes Umeng MobclickAgent analytics through static methods. initAnalytics configures the agent
 * and is meant to run before the other calls. onResume and onPause report activity sessions,
 * onPageStart and onPageEnd mark named screens, and onEvent and onEventWithParams record custom
 * events, the latter with string attributes.
 */
package com.galsario.galsario.util;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Every wrapper except initAnalytics catches and prints any exception, so a failure inside MobclickAgent
 * never reaches the caller.
 */
public class AnalyticsUtils {
    public static void initAnalytics(Context context) {
        // Debug logging is off, automatic activity-duration tracking is off so screen timing comes
        // from the page calls, crash collection is on, and the normal scenario type is used.
        MobclickAgent.setDebugMode(false);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setCatchUncaughtExceptions(true);
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    public static void onResume(Activity activity) {
        try {
            MobclickAgent.onResume(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPause(Activity activity) {
        try {
            MobclickAgent.onPause(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPageStart(String viewName) {
        // onPageStart and onPageEnd are matched by viewName, so both calls for one screen must
        // pass the same string.
        try {
            MobclickAgent.onPageStart(viewName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPageEnd(String viewName) {
        try {
            MobclickAgent.onPageEnd(viewName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEvent(Context context, String id) {
        try {
            MobclickAgent.onEvent(context, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEventWithParams(Context context, String id, Map<String, String> param) {
        try {
            MobclickAgent.onEvent(context, id, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
