// 云信 UIKit 拖拽清未读 DropManager 的替身：拖动未读数时画在遮罩上，松手时告诉完成监听是否拖爆
package com.netease.nim.uikit.common.ui.drop;

import android.content.Context;

public class DropManager {

    private static DropManager instance;

    private DropCover cover;
    private DropCover.IDropCompletedListener listener;
    // 拖离起点超过这个距离再松手算拖爆
    private float explodeDistance;
    private Object dropId;
    private String dropText;
    private float startX;
    private float startY;

    public static synchronized DropManager getInstance() {
        if (instance == null) {
            instance = new DropManager();
        }
        return instance;
    }

    public void init(Context context, DropCover cover, DropCover.IDropCompletedListener listener) {
        this.cover = cover;
        this.listener = listener;
        explodeDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * 按下未读数（屏幕坐标）开始拖，id 拖完交回监听。还没 init 时不接这次拖动，答 false。
     */
    public boolean down(Object id, String text, float rawX, float rawY) {
        if (listener == null) {
            return false;
        }
        dropId = id;
        dropText = text;
        startX = rawX;
        startY = rawY;
        cover.drag(text, rawX, rawY);
        return true;
    }

    public void move(float rawX, float rawY) {
        cover.drag(dropText, rawX, rawY);
    }

    /**
     * 松手：遮罩上的未读数消失，监听拿到 down 时的 id。
     */
    public void up(float rawX, float rawY) {
        cover.clear();
        boolean explosive = Math.hypot(rawX - startX, rawY - startY) > explodeDistance;
        listener.onCompleted(dropId, explosive);
    }
}
