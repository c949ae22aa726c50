// Stand-in for MagicWindow mLink (cn.magicwindow): answer of the deferred (install-time) deep-link check.
package cn.magicwindow.mlink;

import android.content.Context;

public interface YYBCallback {

    void onFailed(Context context);

    void onSuccess();
}
