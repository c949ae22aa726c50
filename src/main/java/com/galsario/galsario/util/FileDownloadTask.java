/*
 * Fetches one image through ImageLoader on an AsyncTask background thread, using the application
 * context. The result, a file or a failure, is reported to the listener on the main thread.
 * startDownload is the only way to create a task, and each call runs one download once.
 */
package com.galsario.galsario.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.galsario.galsario.PlayApplication;
import com.galsario.galsario.callback3.OnFileDownloadListener;

import java.io.File;

/**
 * 后台下载图片（广告页缓存），下载完成在主线程回调文件，失败或地址为空时回调 onDownloadFailed
 */
public class FileDownloadTask extends AsyncTask<String, Void, File> {

    private OnFileDownloadListener listener;

    private FileDownloadTask(OnFileDownloadListener listener) {
        this.listener = listener;
    }

    public static void startDownload(String url, OnFileDownloadListener listener) {
        new FileDownloadTask(listener).execute(url);
    }

    @Override
    protected File doInBackground(String... urls) {
        // A null or empty URL skips loading and ends in onDownloadFailed.
        if (TextUtils.isEmpty(urls[0])) {
            return null;
        }
        return ImageLoader.loadImageFile(PlayApplication.getInstance(), urls[0]);
    }

    @Override
    protected void onPostExecute(File file) {
        // A null result and a file that no longer exists both count as failure.
        if (file != null && file.exists()) {
            listener.onDownloaded(file);
        } else {
            listener.onDownloadFailed();
        }
    }
}
