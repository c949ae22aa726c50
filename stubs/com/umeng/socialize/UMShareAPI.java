// Stand-in for Umeng share (com.umeng.socialize): platform apps count as installed, and sign-in answers a profile made from the platform.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareConfig config;

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    /**
     * 授权并取用户资料。资料由本应用包名和平台算出：同一平台每次相同，不同平台各不相同
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        // Everything completes before the call returns, and onError and onCancel are never called;
        // the SDK answers asynchronously after the platform's sign-in page.
        String seed = activity.getPackageName() + "/" + platform.name();
        String id = UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "");
        String unionId = UUID.nameUUIDFromBytes(("union/" + seed).getBytes()).toString().replace("-", "");
        Map<String, String> profile = new HashMap<>();
        profile.put("uid", id);
        profile.put("openid", id);
        profile.put("unionid", unionId);
        profile.put("name", platform.name() + "用户" + id.substring(0, 4));
        profile.put("gender", Character.digit(id.charAt(0), 16) % 2 == 0 ? "男" : "女");
        profile.put("iconurl", "");
        listener.onComplete(platform, 0, profile);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
