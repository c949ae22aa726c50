// Stand-in for Umeng share (com.umeng.socialize): one share to one platform; with no platform apps here, share() finishes at once as a completed share.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 分享开始后即以成功结束：先 onStart，再 onResult，都带本次的平台
     */
    public void share() {
        // Both callbacks run before share() returns, whereas the SDK reports the result after the
        // platform app comes back.
        if (listener != null) {
            listener.onStart(platform);
            listener.onResult(platform);
        }
    }
}
