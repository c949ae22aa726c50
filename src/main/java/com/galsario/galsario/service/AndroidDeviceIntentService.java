/*
 * Reports the device to the server in the background: each non-null intent, when
 * AppConfig.isLogin() is true, builds a device info request from the user id and
 * CommonUtils.getDeviceId and passes it to a DeviceReporter. The reporter is created on first use
 * with this service as its callback, kept in a field and reused for later intents, and onReport
 * detaches it once reporting finishes. Any exception thrown while reporting is caught and printed,
 * so one failing intent does not end the worker.
 */
package com.galsario.galsario.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.galsario.galsario.mvp.presenter.DeviceReporter;
import com.galsario.galsario.mvp.view.ReportCallback;
import com.galsario.galsario.utils.AppConfig;
import com.galsario.galsario.utils.CommonUtils;
import com.galsario.galsario.utils.LogUtils;
import com.galsario.galsario.utils.RequestFactory;

public class AndroidDeviceIntentService extends IntentService implements ReportCallback {
    private DeviceReporter reporter;

    public AndroidDeviceIntentService(String name) {
        super(name);
    }

    public AndroidDeviceIntentService() {
        super("AndroidDeviceIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart() {

    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        LogUtils.logWithTag("==intentService", "==start");
        // A null intent is skipped and nothing is reported.
        if (null != intent) {
            LogUtils.logWithTag("==intentService", "==enter");
            try {
                if (AppConfig.isLogin()) {
                    reportDeviceId();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStop() {

    }

    private void reportDeviceId() {
        LogUtils.log("设备唯一标识码：" + CommonUtils.getDeviceId(this));
        // Created once and reused; passing this registers the service as the ReportCallback that
        // receives onReport.
        if (null == reporter) {
            reporter = new DeviceReporter(this);
        }
        reporter.report(RequestFactory.buildDeviceInfo(AppConfig.getUid(), CommonUtils.getDeviceId(this)));
    }

    @Override
    public void onEvent(String domain, String userId) {

    }

    @Override
    public void onReport() {
        // Guarded because the reporter stays null when no report was ever started.
        if (reporter != null) {
            reporter.detach();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logWithTag("==intentService", "==onDestroy");
    }

}
