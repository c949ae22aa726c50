/*
 * Runs resumable file downloads through Retrofit and RxJava. For each task, start builds an OkHttp
 * client once, whose interceptor reports bytes read to the task's DownloadSubscriber. It then
 * requests the file from the task's offset and appends the body to the task's file on an io
 * thread, with results delivered on the main thread. The subscriptions map, keyed by tag, marks
 * active downloads; stop and pause remove the entry so the task can be started again.
 */
package com.galsario.galsario.download;

import com.galsario.galsario.api2.ApiService;
import com.galsario.galsario.net.ApiException;
import com.galsario.galsario.net.RetryFunction;
import com.galsario.galsario.util.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 下载管理器
 */
public class DownloadManager {

    /**
     * Size in bytes (8192) of both the copy buffer and the BufferedInputStream buffer.
     */
    private static final int BUFFER_SIZE = 1024 * 8;

    /**
     * Active downloads keyed by task tag. An entry here makes start ignore that tag.
     */
    private HashMap<String, DownloadSubscriber> subscriptions;

    /**
     * Tasks whose api has already been built, so that restarting such a task reuses the api stored
     * on it.
     */
    private Set<DownloadTask> tasks;

    private static volatile DownloadManager instance;

    private DownloadManager() {

        tasks = new HashSet<>();

        subscriptions = new HashMap<>();

    }

    public static DownloadManager getInstance() {

        // Double-checked locking; the volatile field makes the new instance visible to other
        // threads once it is assigned.
        if (instance == null) {

            synchronized (DownloadManager.class) {

                if (instance == null) {

                    instance = new DownloadManager();

                }

            }

        }

        return instance;
    }

    /**
     * 启动下载
     */
    public void start(final DownloadTask task) {
        Logger.printInfo("开始下载1");
        // A null task, or a tag that already has a subscriber, is ignored, so a second start does
        // not open a second request.
        if (null == task || null != subscriptions.get(task.getTag())) {
            return;
        }
        Logger.printInfo("开始下载2");
        final DownloadSubscriber downloadSubscriber = new DownloadSubscriber(task);

        subscriptions.put(task.getTag(), downloadSubscriber);

        ApiService api;

        if (tasks.contains(task)) {

            api = task.getApi();

        } else {
            ProgressInterceptor interceptor = new ProgressInterceptor(downloadSubscriber);

            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // The connect timeout in seconds is taken from the task's retry count, which is 6 by
            // default.
            builder.connectTimeout(task.getRetryCount(), TimeUnit.SECONDS);

            builder.addInterceptor(interceptor);

            OkHttpClient mClient = builder.build();

            // The base URL comes from DownloadTask, which cuts the tag down to the scheme, the
            // host and the first slash.
            Retrofit retrofit = new Retrofit.Builder()
                    .client(mClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(task.getBaseUrl())
                    .build();

            api = retrofit.create(ApiService.class);

            task.setApi(api);

            tasks.add(task);

        }

        Logger.printInfo("开始下载3");
        // Asks for bytes from the saved offset on, for example bytes=1000- for offset 1000, so a
        // resumed download fetches only the rest. retryWhen hands errors to RetryFunction, and map
        // turns the written body into the task for onNext.
        api.downloadFile("bytes=" + task.getOffset() + "-", task.getTag())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .retryWhen(new RetryFunction())
                .map(new Func1<ResponseBody, DownloadTask>() {
                    @Override
                    public DownloadTask call(ResponseBody body) {

                        try {
                            Logger.printInfo("开始下载4");
                            appendStream(body, new File(task.getFilePath()), task);
                        } catch (IOException e) {
                            Logger.printInfo("开始下载5");
                            // ApiException is thrown unchecked from call, so Rx routes the IO
                            // failure to the subscriber's onError.
                            throw new ApiException(e.getMessage());
                        }

                        return task;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(downloadSubscriber);

    }

    /**
     * 停止下载
     */
    public void stop(DownloadTask task) {

        if (null == task) {
            return;
        }

        // The state and onFinish are applied before the map is checked, so the callback fires even
        // when no download is active for the tag.
        task.setState(TaskState.STOP);

        task.getListener().onFinish();

        if (subscriptions.containsKey(task.getTag())) {
            DownloadSubscriber subscriber = subscriptions.get(task.getTag());

            subscriber.unsubscribe();

            subscriptions.remove(task.getTag());

        }

    }

    public void cancel(DownloadTask task) {
        stop(task);
    }

    /**
     * Works like stop but marks the task PAUSE and calls onCancel. The task keeps its offset, so a
     * later start resumes from there.
     */
    public void pause(DownloadTask task) {
        if (null == task) {
            return;
        }

        task.setState(TaskState.PAUSE);

        task.getListener().onCancel();

        if (subscriptions.containsKey(task.getTag())) {

            DownloadSubscriber subscriber = subscriptions.get(task.getTag());

            subscriber.unsubscribe();

            subscriptions.remove(task.getTag());

        }

    }

    /**
     * 停止所有任务
     */
    public void stopAll() {

        for (DownloadTask task : tasks) {
            stop(task);
        }

        // Clearing tasks as well means a task started again gets a new client and api.
        subscriptions.clear();

        tasks.clear();

    }

    public void pauseAll() {
        for (DownloadTask task : tasks) {
            pause(task);
        }

        subscriptions.clear();

        tasks.clear();
    }

    public Set<DownloadTask> getTasks() {
        return tasks;
    }

    /**
     * 读取文件到本地
     */
    private void appendStream(ResponseBody body, File file, DownloadTask task) throws IOException {

        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        InputStream inputStream = body.byteStream();

        RandomAccessFile raf = new RandomAccessFile(file, "rw");

        // With offset 1000, the first byte of this response lands at file position 1000.
        raf.seek(task.getOffset());

        if (null == inputStream || null == raf) {
            return;
        }

        byte[] bytes = new byte[BUFFER_SIZE];

        BufferedInputStream bis = new BufferedInputStream(inputStream, BUFFER_SIZE);

        int len;

        try {

            while ((len = bis.read(bytes, 0, BUFFER_SIZE)) != -1) {
                raf.write(bytes, 0, len);
            }

        } finally {

            if (raf != null) {
                raf.close();
            }

            if (bis != null) {
                bis.close();
            }

            if (inputStream != null) {
                inputStream.close();
            }

        }

    }

    /**
     * 写入文件
     */
    public void saveResponse(ResponseBody body, File file, DownloadTask task) throws IOException {

        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        FileChannel channelOut = null;
        RandomAccessFile randomAccessFile = null;

        long length;

        if (0 == task.getLength()) {
            length = body.contentLength();
        } else {
            length = task.getLength();
        }

        randomAccessFile = new RandomAccessFile(file, "rwd");
        channelOut = randomAccessFile.getChannel();
        MappedByteBuffer mappedBuffer = channelOut.map(FileChannel.MapMode.READ_WRITE,
                task.getOffset(), length - task.getOffset());
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        int record = 0;
        while ((len = body.byteStream().read(buffer)) != -1) {
            mappedBuffer.put(buffer, 0, len);
            record += len;
        }

        body.byteStream().close();
        if (channelOut != null) {
            channelOut.close();
        }

        if (randomAccessFile != null) {
            randomAccessFile.close();
        }

    }

}
