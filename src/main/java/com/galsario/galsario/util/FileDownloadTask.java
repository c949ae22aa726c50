package com.galsario.galsario.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.galsario.galsario.PlayApplication;
import com.galsario.galsario.callback3.OnFileSelectedListener;

import java.io.File;

/**
 * 后台下载图片（广告页缓存），下载完成在主线程回调文件，失败或地址为空时回调 onReset
 */
public class FileDownloadTask extends AsyncTask<String, Void, File> {

    private OnFileSelectedListener listener;

    private FileDownloadTask(OnFileSelectedListener listener) {
        this.listener = listener;
    }

    public static void startDownload(String url, OnFileSelectedListener listener) {
        new FileDownloadTask(listener).execute(url);
    }

    @Override
    protected File doInBackground(String... urls) {
        if (TextUtils.isEmpty(urls[0])) {
            return null;
        }
        return ImageLoader.loadImageFile(PlayApplication.getInstance(), urls[0]);
    }

    @Override
    protected void onPostExecute(File file) {
        if (file != null && file.exists()) {
            listener.onFileSelected(file);
        } else {
            listener.onReset();
        }
    }
}
