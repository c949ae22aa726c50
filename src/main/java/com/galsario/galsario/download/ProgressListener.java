package com.galsario.galsario.download;

/**
 * 下载进度监听器
 */
public interface ProgressListener {

    /**
     * @param read  当前读取的文件大小
     * @param total 总大小
     * @param done  是否读取完毕
     */
    void onProgress(long read, long total, boolean done);

}
