/*
 * Static helpers for screen metrics, the soft keyboard, page transitions, bitmap decoding,
 * throttled toasts, version and phone checks, string and number formatting, avatar size checks and
 * date-time conversion. The only shared state is lastToastTime, which canShowToast both reads and
 * writes. The other methods keep nothing between calls and can be used in any order. Every date
 * method builds its own SimpleDateFormat with Locale.CHINA and uses the device's default time
 * zone.
 */
package com.galsario.galsario.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galsario.galsario.R;
import com.galsario.galsario.callback3.OnAvatarSizeListener;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 常用工具：屏幕、键盘、时间、数字格式化
 */
public class AndroidUtils {

    //手机号：1开头的11位数字
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Used with find(), this matches any single whitespace character anywhere in the text,
     * including tabs and line breaks.
     */
    private static final Pattern SPACE_PATTERN = Pattern.compile("\\s");
    //第三方头像大于该宽度(px)时直接使用
    private static final int LARGE_AVATAR_WIDTH = 160;
    //两次提示之间的最短间隔
    private static final long TOAST_INTERVAL = 2000;
    /**
     * It starts at 0, so the first canShowToast call in a process always passes.
     */
    private static long lastToastTime = 0;

    /**
     * 当前时间的时、分
     */
    public static class CurrentTime {
        public int hour;
        public int minute;
    }

    public static String getVersionName(Context context) {
        try {
            // Any failure of the package lookup is caught, and an empty name is returned instead
            // of an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // plus 0.5 gives 5 rather than 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕可用高度，不含虚拟导航栏
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getNavigationBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimension, and that case gives a
        // height of 0.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static void showSoftKeyboard(EditText editText, Context context) {
        // Focus is requested first because the input method attaches to the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void startActivityWithAnim(Activity activity, Intent intent) {
        activity.startActivity(intent);
        // The transition is applied right after startActivity so it affects that launch.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * 以 RGB_565 解码资源图片，减小内存占用
     */
    public static Bitmap decodeResourceBitmap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and has no alpha, so any transparency in the resource
        // is lost.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 距上次返回 true 不足2秒时返回 false，避免连续弹出同样的提示
     */
    public static boolean canShowToast() {
        long now = System.currentTimeMillis();
        if (now - lastToastTime < TOAST_INTERVAL) {
            return false;
        }
        // Only a passing call moves the mark: calls at t, t+1500 ms and t+2100 ms return true,
        // false, true, because the third is measured from t.
        lastToastTime = now;
        return true;
    }

    /**
     * 比较点分版本号，如 "1.2.10" 比 "1.10.0" 小；缺少的段按0计
     */
    public static boolean isVersionLess(String current, String latest) {
        String[] currentParts = current.split("\\.");
        String[] latestParts = latest.split("\\.");
        int length = Math.max(currentParts.length, latestParts.length);
        for (int i = 0; i < length; i++) {
            // Each part is trimmed and parsed as an int, so a part such as "2-beta" throws
            // NumberFormatException to the caller.
            int c = i < currentParts.length ? Integer.parseInt(currentParts[i].trim()) : 0;
            int l = i < latestParts.length ? Integer.parseInt(latestParts[i].trim()) : 0;
            if (c != l) {
                return c < l;
            }
        }
        // All parts equal means not less, so "1.2" against "1.2.0" returns false.
        return false;
    }

    public static boolean isPhoneNumber(String phone) {
        // Null returns false, and the whole string must be exactly eleven digits, with 3 to 9 as
        // the second digit.
        return phone != null && PHONE_PATTERN.matcher(phone).matches();
    }

    public static boolean containsAtOrSpace(String text) {
        // text must be non-null, because contains is called on it directly.
        return text.contains("@") || SPACE_PATTERN.matcher(text).find();
    }

    public static String removeAtAndSpaces(String text) {
        // Both arguments are regular expressions; "a @b\tc" becomes "abc".
        return text.replaceAll("@", "").replaceAll("\\s", "");
    }

    /**
     * 服务时间段如 "14:00-16:00" 含 "-"
     */
    public static boolean containsDash(String text) {
        return text != null && text.contains("-");
    }

    /**
     * 保留两位小数，如 "12" -> "12.00"；不是数字时为 "0.00"
     */
    public static String formatTwoDecimals(String number) {
        return formatDecimals(number, 2);
    }

    /**
     * 保留一位小数，如 "4.66" -> "4.7"
     */
    public static String formatOneDecimal(String number) {
        return formatDecimals(number, 1);
    }

    private static String formatDecimals(String number, int scale) {
        try {
            // The text is trimmed, then rounded half-up away from zero: "2.345" gives "2.35" and
            // "-1.25" at one place gives "-1.3". toPlainString keeps "1E3" as "1000.00" rather
            // than exponent form.
            return new BigDecimal(number.trim()).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            // Null input is caught here as well, so any unparsable value yields zero at the
            // requested scale.
            return new BigDecimal(0).setScale(scale).toPlainString();
        }
    }

    /**
     * 不足两位补0，如 5 -> "05"
     */
    public static String padZero(int number) {
        // Only 0 to 9 are padded, so 10 stays "10" and -3 stays "-3".
        return number < 10 && number >= 0 ? "0" + number : String.valueOf(number);
    }

    /**
     * QQ 头像地址末尾 "/40" 换成 "/100" 取大图，其他地址原样返回
     */
    public static String getHighResQqAvatarUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("qlogo.cn") && url.endsWith("/40")) {
            // The last three characters are cut and "/100" appended, so an address ending in "/40"
            // ends in "/100"; nothing else in the URL changes.
            return url.substring(0, url.length() - "/40".length()) + "/100";
        }
        return url;
    }

    /**
     * 加载第三方头像原图，回调宽度是否大于160px；加载失败按不大于处理
     */
    public static void loadHighResAvatar(Activity activity, String url, final OnAvatarSizeListener listener) {
        // asBitmap makes the width checked the decoded pixel width. The listener is called later,
        // from whichever of the two callbacks Glide invokes.
        Glide.with(activity).load(getHighResQqAvatarUrl(url)).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                listener.onAvatarChecked(resource.getWidth() > LARGE_AVATAR_WIDTH);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                listener.onAvatarChecked(false);
            }
        });
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getCurrentMonth() {
        // Calendar.MONTH counts from 0, so January gives 1 after the addition.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getCurrentMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static CurrentTime getCurrentTime() {
        // Hour and minute come from one Calendar, so they belong to the same instant. Separate
        // getCurrentHour and getCurrentMinute calls at 10:59:59.999 could return 10 and 0.
        Calendar calendar = Calendar.getInstance();
        CurrentTime time = new CurrentTime();
        time.hour = calendar.get(Calendar.HOUR_OF_DAY);
        time.minute = calendar.get(Calendar.MINUTE);
        return time;
    }

    /**
     * 今天的日期 "yyyy-MM-dd"
     */
    public static String getCurrentDateString() {
        // A new SimpleDateFormat is made per call, so no formatter instance is shared between
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * 毫秒 -> "yyyy-MM-dd HH"
     */
    public static String formatDateHour(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH", Locale.CHINA).format(new Date(millis));
    }

    /**
     * 毫秒 -> "HH:mm"
     */
    public static String formatHourMinute(long millis) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /**
     * "yyyy-MM-dd HH" -> 毫秒，格式不对时为0
     */
    public static long parseHourTime(String time) {
        return parseTime(time, "yyyy-MM-dd HH");
    }

    /**
     * "yyyy-MM-dd HH:mm" -> 毫秒，格式不对时为0
     */
    public static long parseMinuteTime(String time) {
        return parseTime(time, "yyyy-MM-dd HH:mm");
    }

    private static long parseTime(String time, String pattern) {
        try {
            // Only ParseException is caught, so a null time is not turned into 0. The format is
            // lenient by default, so out-of-range fields roll over rather than fail.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
