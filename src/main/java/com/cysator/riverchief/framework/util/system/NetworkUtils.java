/*
 * Reports whether the active network is connected; isNetworkAvailable and isNetworkConnected are
 * aliases for the same check.
 */
package com.cysator.riverchief.framework.util.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

    /**
     * @return 当前是否有已连接的网络
     */
    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        // The service is taken from the application context rather than the context passed in.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // A null result means there is no active network; isConnected reports link state, not
        // whether the internet can be reached.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }
}
