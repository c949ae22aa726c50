// 云信 UIKit 日志工具 LogUtil 的替身：写到 android.util.Log
package com.netease.nim.uikit.common.util.log;

import android.util.Log;

public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
