/*
 * Downloads an APK into the public Downloads directory and then opens the system package installer
 * on it. onCreate takes the DownloadManager singleton and posts ongoing notification 1 at 0%
 * progress. onHandleIntent reads the apkUrl and fileName extras and builds a DownloadTask whose
 * target path has been checked to stay inside Downloads. downloadListener moves the same
 * notification along as bytes arrive. On success it removes the notification and calls installApk.
 * onComplete and onError call stopAll on the manager.
 */
package com.galsario.galsario.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.galsario.galsario.R;
import com.galsario.galsario.download.DownloadManager;
import com.galsario.galsario.download.DownloadTask;
import com.galsario.galsario.callback2.DownloadCallback;
import com.galsario.galsario.util.AndroidUtils;
import com.galsario.galsario.util.Logger;

import java.io.File;
import java.io.IOException;

/**
 * Function: 下载升级文件服务
 */

public class UpdateVersionService extends IntentService {
    /**
     * apkUrl and fileName are overwritten by each intent and read by startDownload right after.
     */
    private String apkUrl;
    private String fileName;
    private File apkFile;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private RemoteViews notificationViews;
    private DownloadManager downloadManager;
    private DownloadTask downloadTask;

    public UpdateVersionService(String name) {
        super(name);
    }

    public UpdateVersionService() {
        super(UpdateVersionService.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloadManager = DownloadManager.getInstance();
        // The notification is posted before any intent is read, so it appears even when the URL
        // later turns out to be empty.
        showNotification();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Logger.logVerbose("==UpdateVersionService", "==start");
        if (intent != null) {
            Logger.logVerbose("==UpdateVersionService", "==enter");
            apkUrl = intent.getStringExtra("apkUrl");
            fileName = intent.getStringExtra("fileName");
            startDownload();
        }
    }

    private void startDownload() {
        // A null or empty URL starts no download.
        if (TextUtils.isEmpty(apkUrl)) {
            return;
        }
        File downloadDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS);
        apkFile = new File(downloadDir, fileName);
        // Rejects names that resolve outside Downloads; for example "../x.apk" canonicalizes to
        // the parent directory and fails the prefix check.
        if (!isInsideDirectory(downloadDir, apkFile)) {
            Logger.printInfo("下载路径无效：" + fileName);
            return;
        }
        Logger.printInfo("下载路径为：" + apkFile.getAbsolutePath());
        downloadTask = new DownloadTask(apkUrl);
        downloadTask.setFilePath(apkFile.getAbsolutePath());
        downloadTask.setListener(downloadListener);
        // The listener is set before the task is queued, so no callback is missed.
        enqueueDownload();
    }

    private void enqueueDownload() {
        downloadManager.start(downloadTask);
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The separator is appended
     * so that a sibling such as "/a/Download2/x.apk" does not pass against base "/a/Download",
     * because the prefix tested is "/a/Download/". Any IOException counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void showNotification() {
        Logger.printInfo("显示通知");
        notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher_round);
        // Progress max is 100, to match the percentage computed in onProgress; priority 2 equals
        // NotificationCompat.PRIORITY_MAX, and setOngoing(true) keeps the user from swiping it
        // away while the download runs.
        notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setLargeIcon(bitmap)
                .setContentTitle((CharSequence) "GalsaRio")
                //系统时间
                .setWhen(System.currentTimeMillis())
                .setContentText((CharSequence) "正在下载中...")
                .setProgress(100, 0, false)
                .setPriority(2)
                .setOngoing(true);
        // Id 1 is shared by every later notify and cancel call, so they all update this one
        // notification.
        notificationManager.notify(1, notificationBuilder.build());
    }

    private void installApk(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // a service context needs a new task to start an activity
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri contentUri = FileProvider.getUriForFile(this, "com.galsario.galsario.fileProvider",
                        file);
                intent.setDataAndType(contentUri,
                        "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                // setFlags replaces any flags already on the intent rather than adding to them.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.printInfo("解析出错");
        }
    }

    private void releaseDownloader() {
        // stopAll acts on the shared singleton, so it stops every task the manager holds, not only
        // downloadTask.
        DownloadManager.getInstance().stopAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logVerbose("==UpdateVersionService", "==onDestroy");
    }

    DownloadCallback <DownloadTask> downloadListener = new DownloadCallback<DownloadTask>() {
        @Override
        public void onSuccess(DownloadTask task) {
            // The final state is posted and then cancelled at once, so the notification is gone
            // before the installer opens.
            notificationBuilder.setContentText((CharSequence) "下载完成").setProgress(0, 0, false);
            notificationManager.notify(1, notificationBuilder.build());
            notificationManager.cancel(1);
            Logger.printInfo("保存的路径" + task.getFilePath());
            File file = new File(task.getFilePath());
            installApk(file);
        }

        @Override
        public void onStart() {
            Logger.printInfo("开始下载");
        }

        @Override
        public void onComplete() {
            Logger.printInfo("下载完成==onComplete");
            releaseDownloader();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            Logger.printInfo("下载失败" + e.toString());
            // Clearing ongoing lets the user dismiss the failure notification.
            notificationBuilder.setContentText((CharSequence) "下载失败").setOngoing(false);
            notificationManager.notify(1, notificationBuilder.build());
            releaseDownloader();
        }

        @Override
        public void onCancel() {
            super.onCancel();
            Logger.printInfo("下载暂停");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            Logger.printInfo("下载停止");
        }

        @Override
        public void onProgress(long readBytes, long totalBytes) {
            Logger.printInfo("当前线程：" + AndroidUtils.isMainThread());
            Logger.printInfo("已经下载3==" + readBytes);
            Logger.printInfo("apk总长度==" + totalBytes);
            // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives 51200 /
            // 2048 = 25. A totalBytes of 0 throws ArithmeticException.
            int progress = (int) (readBytes * 100 / totalBytes);
            Logger.printInfo("进度==" + progress);
            notificationBuilder.setProgress(100, progress, false);
            // The percentage is also set as the notification's number.
            notificationBuilder.setNumber(progress);

            notificationManager.notify(1, notificationBuilder.build());
        }
    };
}
