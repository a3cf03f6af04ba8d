/*
 * Reports whether the device has an active, connected network, read from ConnectivityManager
 * through the application Context.
 */
package com.obmelia.cooks.utils.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obmelia.cooks.app.MyApplication;

/**
 * des：网络状态（需要 ACCESS_NETWORK_STATE 权限）
 */
public class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getmApplication().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // getActiveNetworkInfo is null when there is no default network, which counts as offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
