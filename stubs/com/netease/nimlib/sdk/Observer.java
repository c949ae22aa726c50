// 云信 IM 基础 SDK 的事件观察者 Observer 的替身
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {

    void onEvent(T t);
}
