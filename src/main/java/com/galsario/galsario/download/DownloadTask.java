/*
 * Holds the state of one download. The tag serves as both the URL and the key, and the base URL is
 * derived from it. The task also stores the target path, the total length, the bytes written so
 * far, and the api built for it. DownloadManager and DownloadSubscriber read and update these
 * fields as a download starts, progresses and stops.
 */
package com.galsario.galsario.download;

import com.galsario.galsario.api2.ApiService;
import com.galsario.galsario.callback2.DownloadCallback;

/**
 * 下载任务
 */
public class DownloadTask {

    private String tag;

    private String filePath;

    private String baseUrl;

    /**
     * Total file size; stays 0 until the first progress report sets it.
     */
    private long length;

    /**
     * Bytes already in the file, used both as the range start and as the file write position.
     */
    private long offset;

    private ApiService api;

    private DownloadCallback listener;

    /**
     * DownloadManager also uses this value as the connect timeout in seconds.
     */
    private int retryCount = 6;

    private TaskState state;

    public DownloadTask(String tag) {
        setTag(tag);
        setBaseUrl(extractHost(tag));
    }

    public DownloadTask(String tag, DownloadCallback listener) {
        setTag(tag);
        setBaseUrl(extractHost(tag));
        setListener(listener);
    }

    public TaskState getState() {
        return state;
    }

    public void setState(TaskState state) {
        this.state = state;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public DownloadCallback getListener() {
        return listener;
    }

    public void setListener(DownloadCallback listener) {
        this.listener = listener;
    }

    public ApiService getApi() {
        return api;
    }

    public void setApi(ApiService api) {
        this.api = api;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * 获取下载地址中的host
     *
     * @param url 地址
     * @return host
     */
    protected String extractHost(String url) {
        String httpStr = "";
        int indexFirst = url.indexOf("://");
        if (indexFirst != -1) {
            httpStr = url.substring(0, indexFirst + 3);
            url = url.substring(indexFirst + 3);
        }
        int indexSecond = url.indexOf("/");
        if (indexSecond != -1) {
            url = url.substring(0, indexSecond + 1);
        }
        return httpStr + url;
    }
}
