// Stand-in for Ping++ (com.pingplusplus.android): no payment channel exists here, so a payment ends unpaid ("cancel") unless a test set the next result.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;

public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 1;

    private static boolean debugLog;
    private static String nextResult;

    public static void enableDebugLog(boolean enable) {
        debugLog = enable;
    }

    /**
     * 测试用：设定下一次支付的结果（"success"、"fail"、"invalid"、"unknown"），只用一次
     */
    public static void setNextResult(String payResult) {
        nextResult = payResult;
    }

    /**
     * 支付结果像真正的支付页关闭后那样，经主线程回到 activity.onActivityResult
     */
    public static void createPayment(final Activity activity, String chargeJson) {
        final String result = nextResult != null ? nextResult : "cancel";
        nextResult = null;
        if (debugLog) {
            Log.d("Pingpp", "charge: " + chargeJson + " -> " + result);
        }
        final Intent data = new Intent();
        data.putExtra("pay_result", result);
        data.putExtra("error_msg", "");
        data.putExtra("extra_msg", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Calls the protected onActivityResult by reflection instead of opening a
                    // payment page, and dispatch reaches the subclass override. Any failure is
                    // rethrown on the main thread.
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
