/*
 * Screen helpers: the status-bar height in pixels, dp to pixel conversion, the screen width, and a
 * transparent status bar with content laid out under it. The status-bar call walks the Context's
 * wrapper chain to find the Activity, so a wrapped Context also works.
 */
package com.cysator.riverchief.framework.util.system;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 屏幕尺寸与状态栏
 */
public class ScreenUtils {

    /**
     * @return 状态栏高度（像素），取不到时按 24dp 计算
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks the dimension up by name in the platform package; 0 means it was not found, so the
        // fallback below is used.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            int height = resources.getDimensionPixelSize(id);
            if (height > 0) {
                return height;
            }
        }
        return dp2px(24);
    }

    public static int dp2px(float dp) {
        // Uses the system display metrics, not the Context's: at density 3, 24dp gives round(72.0)
        // = 72 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics()));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 状态栏透明，内容延伸到状态栏下面；context 不是 Activity 时不做处理
     */
    public static void setTranslucentStatusBar(Context context) {
        Activity activity = findActivity(context);
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect with the translucent flag cleared and bar
        // backgrounds drawn by the window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        // Adds to the flags already set, so earlier settings are kept.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    private static Activity findActivity(Context context) {
        // Activity is itself a ContextWrapper, so each step checks for it before unwrapping; an
        // application Context ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
