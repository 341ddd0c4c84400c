/*
 * Reports whether the device has an active network that is connected or still connecting,
 * returning false for a null context or a missing ConnectivityManager.
 */
package com.melvivan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {
    /**
     * 网络连接是否可用
     */
    public static boolean isNetworkAvailable(final Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetWorkInfo = manager != null ? manager.getActiveNetworkInfo() : null;
        return activeNetWorkInfo != null &&
                activeNetWorkInfo.isConnectedOrConnecting();
    }
}
