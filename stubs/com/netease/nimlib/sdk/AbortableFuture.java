// 云信 IM 基础 SDK 的异步结果 AbortableFuture 的替身：结果在调用时已定，setCallback 后在主线程回调
package com.netease.nimlib.sdk;

import android.os.Handler;

public class AbortableFuture<T> {

    private final Handler handler;
    private final int code;
    private final T result;

    public AbortableFuture(Handler handler, T result) {
        this.handler = handler;
        this.code = ResponseCode.RES_SUCCESS;
        this.result = result;
    }

    public AbortableFuture(Handler handler, int code) {
        this.handler = handler;
        this.code = code;
        this.result = null;
    }

    public void setCallback(final RequestCallback<T> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (code == ResponseCode.RES_SUCCESS) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }
}
