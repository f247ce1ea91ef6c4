/*
 * Reads the app's own PackageInfo and returns its version name and version code, with fallbacks
 * instead of exceptions. A null context or a failed package lookup gives an empty name or a code
 * of 0.
 */
package com.cysator.riverchief.framework.util.system;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.cysator.riverchief.framework.app.AppContext;
import com.cysator.riverchief.framework.util.Logger;

/**
 * 应用版本信息
 */
public class AppInfoUtils {

    private static PackageInfo packageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(e.getMessage());
            return null;
        }
    }

    /**
     * @return 版本名，取不到时返回 ""
     */
    public static String getVersionName() {
        // Uses the application context held by AppContext.
        return getVersionName(AppContext.getContext());
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * @return 版本号，取不到时返回 0
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        if (info == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // getLongVersionCode puts the major version in the high 32 bits; the cast keeps only
            // the low 32 bits.
            return (int) info.getLongVersionCode();
        }
        return info.versionCode;
    }
}
