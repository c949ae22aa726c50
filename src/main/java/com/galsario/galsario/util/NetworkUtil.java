/*
 * Reports whether the device has a usable network by reading the active connection from the system
 * ConnectivityManager.
 */
package com.galsario.galsario.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类
 */
public class NetworkUtil {

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context context){
        // A null context, a missing manager or no active network each fall through to the false at
        // the end.
        if(context != null){
            ConnectivityManager manager = (ConnectivityManager)context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if(manager != null){
                NetworkInfo info = manager.getActiveNetworkInfo();
                if(info != null){
                    return info.isAvailable();
                }
            }
        }
        return  false;
    }
}
