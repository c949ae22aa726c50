/*
 * Passes one download's Rx events and byte progress on to the task's DownloadCallback. It also
 * keeps the task's state, offset and length up to date. The callback is held weakly, so each call
 * first checks that it is still there.
 */
package com.galsario.galsario.download;

import com.galsario.galsario.callback2.DownloadCallback;
import com.galsario.galsario.util.Logger;

import java.lang.ref.WeakReference;

import rx.Subscriber;

/**
 * 带进度的下载监听器
 */
public class DownloadSubscriber<T> extends Subscriber<T> implements ProgressListener {

    private WeakReference<DownloadCallback> listenerRef;

    private DownloadTask task;

    public DownloadSubscriber(DownloadTask task) {
        this.listenerRef = new WeakReference<>(task.getListener());
        this.task = task;
    }

    @Override
    public void onStart() {

        if (listenerRef.get() != null) {
            listenerRef.get().onStart();
        }

        task.setState(TaskState.START);

    }

    @Override
    public void onCompleted() {

        if (listenerRef.get() != null) {
            listenerRef.get().onComplete();
        }

        task.setState(TaskState.FINISH);

    }

    @Override
    public void onError(Throwable e) {

        // stop removes this subscriber from the manager so the tag can be started again; its STOP
        // state is then replaced by ERROR below.
        DownloadManager.getInstance().stop(task);

        if (listenerRef.get() != null) {
            listenerRef.get().onError(e);
        }

        task.setState(TaskState.ERROR);

    }

    @Override
    public void onNext(T o) {

        if (listenerRef.get() != null) {
            listenerRef.get().onSuccess(o);
        }

    }

    @Override
    public void onProgress(long read, long total, boolean done) {
        //断点续传时响应只含剩余部分 需加上已下载的长度
        if (task.getLength() > total) {
            read = read + task.getLength() - total;
            Logger.printInfo("已经下载的1==" + read);
            Logger.printInfo("总长度1==" + task.getLength());
        } else {
            // On a first, full response the total becomes the task length.
            task.setLength(total);
        }

        // The offset becomes the absolute byte count, which start uses as the next range start.
        task.setOffset(read);

        if (listenerRef.get() != null) {
            listenerRef.get().onProgress(read, task.getLength());
        }
    }
}
