// Stand-in for MagicWindow mLink (cn.magicwindow): hands out the one deep-link router of the app.
package cn.magicwindow;

import android.content.Context;

public class MLinkAPIFactory {

    private static MLinkAPI api;

    /**
     * 每次都给同一个路由，先注册的回调在后来的 router 里仍然有效
     */
    public static MLinkAPI createAPI(Context context) {
        if (api == null) {
            api = new MLinkAPI(context.getApplicationContext());
        }
        return api;
    }
}
