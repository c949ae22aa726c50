// 云信 UIKit 图片加载工具 ImageLoaderKit 的替身：清图片缓存即清应用图片加载库 Glide 的内存缓存
package com.netease.nim.uikit;

import android.content.Context;

import com.bumptech.glide.Glide;

public class ImageLoaderKit {

    private final Context context;

    public ImageLoaderKit(Context context) {
        this.context = context;
    }

    /**
     * 须在主线程调用。
     */
    public void clear() {
        Glide.get(context).clearMemory();
    }
}
