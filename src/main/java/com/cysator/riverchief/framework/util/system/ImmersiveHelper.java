/*
 * Makes the status bar translucent through ScreenUtils, then asks StatusBarDarkMode for dark
 * status bar icons; a null activity is ignored.
 */
package com.cysator.riverchief.framework.util.system;

import android.app.Activity;

/**
 * 沉浸式状态栏：透明状态栏，深色状态栏图标
 */
public class ImmersiveHelper {

    public static void applyImmersive(Activity activity) {
        if (activity == null) {
            return;
        }
        ScreenUtils.setTranslucentStatusBar(activity);
        StatusBarDarkMode.setStatusBarDarkIcons(activity, true);
    }
}
