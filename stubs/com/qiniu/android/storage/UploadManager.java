// Stand-in for the Qiniu upload SDK (com.qiniu.android): sends the file by HTTP POST to the backend stand-in (galsario.api.url + "upload"), which stores it and answers its JSON.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class UploadManager {

    /**
     * Kept but never read; the target is the galsario.api.url system property, not a Qiniu upload
     * host chosen from the configuration.
     */
    private final Configuration config;

    public UploadManager(Configuration config) {
        this.config = config;
    }

    /**
     * 在后台线程上传，结果在主线程交给 handler：成功时带服务端返回的 JSON，失败时 isOK 为 false、JSON 为 null
     */
    public void put(final File file, final String key, final String token,
                    final UpCompletionHandler handler, final UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info;
                JSONObject response = null;
                // The signal is asked only once, before any bytes are sent, whereas the SDK can
                // stop an upload that is already under way.
                if (options != null && options.cancellationSignal != null
                        && options.cancellationSignal.isCancelled()) {
                    info = new ResponseInfo(-2, "cancelled");
                } else {
                    try {
                        // The file is the raw request body, with the token and key in the query
                        // string, not the multipart form the SDK posts. A null key becomes an
                        // empty key parameter.
                        URL url = new URL(System.getProperty("galsario.api.url") + "upload?token="
                                + URLEncoder.encode(token, "UTF-8")
                                + "&key=" + (key == null ? "" : URLEncoder.encode(key, "UTF-8")));
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/octet-stream");
                        OutputStream out = connection.getOutputStream();
                        InputStream in = new FileInputStream(file);
                        copy(in, out);
                        in.close();
                        out.close();
                        int status = connection.getResponseCode();
                        InputStream body = status == 200 ? connection.getInputStream() : connection.getErrorStream();
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        if (body != null) {
                            copy(body, bytes);
                            body.close();
                        }
                        connection.disconnect();
                        if (status == 200) {
                            response = new JSONObject(bytes.toString("UTF-8"));
                            info = new ResponseInfo(status, null);
                        } else {
                            info = new ResponseInfo(status, bytes.toString("UTF-8"));
                        }
                    } catch (Exception e) {
                        response = null;
                        info = new ResponseInfo(-1, e.toString());
                    }
                }
                final ResponseInfo result = info;
                final JSONObject json = response;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handler.complete(key, result, json);
                    }
                });
            }
        }).start();
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
