// Stand-in for MagicWindow mLink (cn.magicwindow): routes a deep link to the callback registered for its key, with the link's query parameters.
package cn.magicwindow;

import android.content.Context;
import android.net.Uri;

import cn.magicwindow.mlink.MLinkCallback;
import cn.magicwindow.mlink.YYBCallback;

import java.util.HashMap;
import java.util.Map;

public class MLinkAPI {

    private final Context context;
    private final Map<String, MLinkCallback> callbacks = new HashMap<>();
    private MLinkCallback defaultCallback;

    MLinkAPI(Context context) {
        this.context = context;
    }

    public void registerDefault(MLinkCallback callback) {
        defaultCallback = callback;
    }

    public void register(String key, MLinkCallback callback) {
        callbacks.put(key, callback);
    }

    public void router(Uri uri) {
        router(context, uri);
    }

    /**
     * 链接的 key 取 host，其次取路径中的一段；都没有注册时走默认回调
     */
    public void router(Context context, Uri uri) {
        Map<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        MLinkCallback callback = callbacks.get(uri.getHost());
        if (callback == null) {
            for (String segment : uri.getPathSegments()) {
                callback = callbacks.get(segment);
                if (callback != null) {
                    break;
                }
            }
        }
        if (callback == null) {
            callback = defaultCallback;
        }
        if (callback != null) {
            callback.execute(params, uri, context);
        }
    }

    /**
     * 这里没有安装前点过的延迟链接，无事可做
     */
    public void checkYYB() {
    }

    /**
     * 这里没有安装前点过的延迟链接，所以总是 onFailed
     */
    public void checkYYB(Context context, YYBCallback callback) {
        // The library can answer onSuccess after looking up a link clicked before install; this
        // stub never calls it.
        callback.onFailed(context);
    }
}
