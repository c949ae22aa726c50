/*
 * Wraps one app-wide SharedPreferences file with typed reads and writes and with keys kept per
 * user. The file handle is fetched on first use and cached in a static field, and each write opens
 * a fresh editor and applies it. Objects are stored as Gson JSON strings. Per-user helpers add
 * UserManager.getUserId() to the end of a key constant, so each user id gets its own entry.
 */
package com.galsario.galsario.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galsario.galsario.PlayApplication;

import java.util.Set;

public class PrefsHelper {
    /**
     * Set lazily by prefs() and null until its first call.
     */
    private static SharedPreferences prefs = null;
    private static final String PREFS_NAME = "app_prefs";

    private static SharedPreferences.Editor editor(Context context) {
        return prefs(context).edit();
    }

    /**
     * The Context matters only on the first call; later calls return the cached instance whatever
     * context is passed.
     */
    private static SharedPreferences prefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void putString2(Context context, String k, String v) {
        // apply updates the in-memory values at once and writes to disk in the background without
        // reporting failure.
        editor(context).putString(k, v).apply();
    }

    public static void putBoolean2(Context context, String k, boolean v) {
        editor(context).putBoolean(k, v).apply();
    }

    public static void putInt2(Context context, String k, int v) {
        editor(context).putInt(k, v).apply();
    }

    public static void putLong2(Context context, String k, Long v) {
        editor(context).putLong(k, v).apply();
    }

    /**
     * Returns "" rather than null for a missing key.
     */
    public static String getString2(Context context, String k) {
        return getStringWithDefault(context, k, "");
    }

    public static String getStringWithDefault(Context context, String k, String d) {
        return prefs(context).getString(k, d);
    }

    public static boolean getBooleanWithDefault(Context context, String k, boolean d) {
        return prefs(context).getBoolean(k, d);
    }

    public static int getIntWithDefault(Context context, String k, int d) {
        return prefs(context).getInt(k, d);
    }

    public static Long getLongWithDefault(Context context, String k, Long d) {
        return prefs(context).getLong(k, d);
    }

    public static void putStringSet2(Context context, String k, Set<String> s) {
        editor(context).putStringSet(k, s).apply();
    }

    /**
     * Returns null when the key is absent; by Android's contract the returned set should not be
     * modified.
     */
    public static Set<String> getStringSet2(Context context, String k) {
        return prefs(context).getStringSet(k, null);
    }


    public static void saveString(Context context, String key, String value) {
        putString2(context, key, value);
    }

    public static String loadString(Context context, String key) {
        return loadStringOr(context, key,"");
    }

    public static String loadStringOr(Context context, String key, String defaultValue) {
        return getStringWithDefault(context, key, defaultValue);
    }

    public static void saveInt(Context context, String key, int value) {
        putInt2(context, key, value);
    }

    /**
     * A missing key reads as -1, so callers cannot tell it apart from a stored -1.
     */
    public static int loadInt(Context context, String key) {
        return loadIntOr(context, key,-1);
    }

    public static int loadIntOr(Context context, String key, int defaultValue) {
        return getIntWithDefault(context, key, defaultValue);
    }

    public static void saveLong(Context context, String key, long value) {
        putLong2(context, key, value);
    }

    /**
     * A missing key reads as -1, as in loadInt.
     */
    public static long loadLong(Context context, String key) {
        return getLongOr(context, key, -1);
    }

    public static long getLongOr(Context context, String key, long defaultValue) {
        return getLongWithDefault(context, key, defaultValue);
    }

    public static void putFloat2(Context context, String k, float v) {
        editor(context).putFloat(k, v).apply();
    }

    /**
     * A missing key reads as -1.
     */
    public static float loadFloat(Context context, String k) {
        return getFloatWithDefault(context, k, -1);
    }

    public static float getFloatWithDefault(Context context, String k, float d) {
        return prefs(context).getFloat(k, d);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        putBoolean2(context, key, value);
    }

    public static boolean loadBoolean(Context context, String key) {
        // A missing key reads as false.
        return loadBooleanOr(context, key, false);
    }

    public static boolean loadBooleanOr(Context context, String key, boolean defaultValue) {
        return getBooleanWithDefault(context, key, defaultValue);
    }

    /**
     * Serializes with Gson and stores the JSON under key through the application instance, so no
     * Context argument is needed.
     */
    public static void saveObject(String key, Object object) {
        String json = new com.google.gson.Gson().toJson(object);
        putString2(PlayApplication.getInstance(), key, json);
    }

    /**
     * A missing key yields "", and Gson returns null for empty input, so the result is null when
     * nothing was saved.
     */
    public static <T> T loadObject(String key, Class<T> cls) {
        String json = getString2(PlayApplication.getInstance(), key);
        return new com.google.gson.Gson().fromJson(json, cls);
    }

    public static void savePhoneNumber(Context context, String value) {
        saveString(context, "phone_number", value);
    }

    public static String getPhoneNumber(Context context) {
        return loadString(context, "phone_number");
    }

    /**
     * The key is the constant followed by the current user id, for example the constant plus "42"
     * for user 42, so after a switch of user a different entry is read.
     */
    public static void saveAnchorTimeName(Context context, String value) {
        saveString(context, AppConstants.ADD_ANCHOR_TIME_NAME_KEY + UserManager.getUserId(), value);
    }


    public static String getAnchorTimeName(Context context) {
        return loadString(context, AppConstants.ADD_ANCHOR_TIME_NAME_KEY + UserManager.getUserId());
    }

    public static void saveAnchorTimeDesc(Context context, String value) {
        saveString(context, AppConstants.ADD_ANCHOR_TIME_DESC_KEY + UserManager.getUserId(), value);
    }


    public static String getAnchorTimeDesc(Context context) {
        return loadString(context, AppConstants.ADD_ANCHOR_TIME_DESC_KEY + UserManager.getUserId());
    }

    public static void saveAnchorTimeGame(Context context, String value) {
        saveString(context, AppConstants.ADD_ANCHOR_TIME_GAME_KEY + UserManager.getUserId(), value);
    }


    public static String getAnchorTimeGame(Context context) {
        return loadString(context, AppConstants.ADD_ANCHOR_TIME_GAME_KEY + UserManager.getUserId());
    }

    public static void saveAnchorTimeArea(Context context, String value) {
        saveString(context, AppConstants.ADD_ANCHOR_TIME_AREA_KEY + UserManager.getUserId(), value);
    }


    public static String getAnchorTimeArea(Context context) {
        return loadString(context, AppConstants.ADD_ANCHOR_TIME_AREA_KEY + UserManager.getUserId());
    }

    public static void saveAnchorTimePeople(Context context, String value) {
        saveString(context, AppConstants.ADD_ANCHOR_TIME_PEOPLE_KEY + UserManager.getUserId(), value);
    }


    public static String getAnchorTimePeople(Context context) {
        return loadString(context, AppConstants.ADD_ANCHOR_TIME_PEOPLE_KEY + UserManager.getUserId());
    }

    /**
     * Invite game keys carry no user id, so every user on the device shares them.
     */
    public static void saveInviteGameName(Context context, String value) {
        saveString(context, AppConstants.ADD_INVITE_GAME_NAME_KEY, value);
    }


    public static String getInviteGameName(Context context) {
        return loadString(context, AppConstants.ADD_INVITE_GAME_NAME_KEY);
    }

    public static void saveInviteGameArea(Context context, String value) {
        saveString(context, AppConstants.ADD_INVITE_GAME_AREA_KEY, value);
    }


    public static String getInviteGameArea(Context context) {
        return loadString(context, AppConstants.ADD_INVITE_GAME_AREA_KEY);
    }

    public static void saveTopicUnreadNotifyFlag(Context context, int value) {
        saveInt(context, AppConstants.TOPIC_UNREAD_NOTIFY_FLAG_KEY + UserManager.getUserId(), value);
    }


    /**
     * Returns -1 when no flag was saved for the current user.
     */
    public static int getTopicUnreadNotifyFlag(Context context) {
        return loadInt(context, AppConstants.TOPIC_UNREAD_NOTIFY_FLAG_KEY + UserManager.getUserId());
    }

    public static void saveCommentOrderShowTip(Context context, boolean value) {
        saveBoolean(context, AppConstants.COMMENT_ORDER_SHOW_TIP_KEY + UserManager.getUserId(), value);
    }


    public static boolean getCommentOrderShowTip(Context context) {
        // Defaults to false when nothing is stored.
        return loadBooleanOr(context, AppConstants.COMMENT_ORDER_SHOW_TIP_KEY + UserManager.getUserId(), false);
    }

}
