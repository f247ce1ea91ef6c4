/*
 * Sets status-bar icons dark or light for an Activity by one of three routes: a reflection route
 * for each of the two ROMs that RomUtils detects, checked in that order, or else the platform
 * system-UI flags on API 23 and above. Both reflection routes change only the one dark-icon bit
 * and leave the other flag bits as they were. The platform route overwrites the whole visibility
 * flag set. Reflection failures are printed and swallowed, so a missing vendor field or method
 * leaves the bar unchanged.
 */
package com.cysator.riverchief.framework.util.system;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cysator.riverchief.framework.util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarDarkMode {
    //6.0以上版本通过系统UI标志设置状态栏图标的深浅色
    private static void setStatusBarDarkIconsSystemUi(Activity activity, boolean darkIcons) {
        // Below API 23 this does nothing, so on a plain ROM older than 6.0 the icon colour stays
        // as the system set it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//android 6.0以上
            if (darkIcons) {
                // setSystemUiVisibility replaces every flag, so both branches keep
                // LAYOUT_FULLSCREEN to keep content drawn under the bar; any other flag set
                // earlier on the decor view is dropped.
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    //通过反射设置Flyme状态栏图标的深浅色
    private static void setStatusBarDarkIconsMeizu(Activity activity, boolean darkIcons) {
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            Field field = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field layoutParams = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            field.setAccessible(true);
            layoutParams.setAccessible(true);
            // The dark flag is a static constant, so getInt takes null, while meizuFlags is read
            // from this window's own LayoutParams.
            int darkFlag = field.getInt(null);
            int originFlags = layoutParams.getInt(lp);
            if (darkIcons) {
                // Example: flags 0b0110 and darkFlag 0b0001 give 0b0111 here and stay 0b0110 in
                // the clear branch; other bits never change.
                originFlags |= darkFlag;
            } else {
                originFlags &= ~darkFlag;
            }
            layoutParams.setInt(lp, originFlags);
            // Editing lp alone has no visible effect; setAttributes pushes the changed params to
            // the window.
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //通过反射设置MIUI状态栏图标的深浅色
    private static void setStatusBarDarkIconsMiui(Activity activity, boolean darkIcons) {
        try {
            Window window = activity.getWindow();
            Class<? extends Window> clazz = activity.getWindow().getClass();
            @SuppressLint("PrivateApi") Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // The field is static, so the object passed to getInt is ignored.
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            //只需要状态栏字体颜色
            if (!darkIcons) {
                // setExtraFlags(value, mask) changes only the bits in mask, so passing 0 clears
                // the dark bit and passing the flag itself sets it.
                extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
            } else {
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//设置黑色字体
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setStatusBarDarkIcons(Activity activity, boolean darkIcons) {
        try {
            // The ROM checks come first, so those devices take their vendor route even on API 23
            // and above.
            if(RomUtils.isMiui()) {//小米
                setStatusBarDarkIconsMiui(activity, darkIcons);
            } else if(RomUtils.isFlyme()) {//魅族
                setStatusBarDarkIconsMeizu(activity, darkIcons);
            }else {//android 6.0以上
                setStatusBarDarkIconsSystemUi(activity, darkIcons);//android6.0以后可以对状态栏文字颜色和图标进行修改
            }
        }catch (Exception e){
            Logger.e(e.getMessage());
        }
    }
}
