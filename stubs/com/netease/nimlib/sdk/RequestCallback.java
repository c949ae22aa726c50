// 云信 IM 基础 SDK 的请求回调 RequestCallback 的替身
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {

    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
