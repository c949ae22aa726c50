/*
 * Download callback typed by its result T; subclasses must supply start, success, progress and
 * completion, while error, cancel and finish may be left as no-ops.
 */
package com.galsario.galsario.callback2;

public abstract class DownloadCallback<T> {

    public abstract void onStart();

    public abstract void onSuccess(T result);

    /**
     * These three hooks are optional no-ops; override only the ones needed.
     */
    public void onError(Throwable ex) {
    }

    public void onCancel() {
    }

    public void onFinish() {
    }

    public abstract void onProgress(long current, long total);

    public abstract void onComplete();
}
