// Stand-in for MagicWindow mLink (cn.magicwindow): what to do when a deep link with a given key arrives.
package cn.magicwindow.mlink;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

public interface MLinkCallback {

    void execute(Map<String, String> paramMap, Uri uri, Context context);
}
