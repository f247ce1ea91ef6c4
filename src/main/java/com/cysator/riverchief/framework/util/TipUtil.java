/*
 * Shows a short toast centred on the screen to report an operation's result. It goes through one
 * shared instance that holds no state. A null or empty message is replaced by the success or
 * failure string that the flag picks. The two-argument showTip and show both end in the
 * three-argument showTip.
 */
package com.cysator.riverchief.framework.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.cysator.riverchief.framework.R;

/**
 * 操作结果提示，显示在屏幕中间
 */
public class TipUtil {

    private static volatile TipUtil instance;

    private TipUtil() {
    }

    /**
     * Double-checked locking on the volatile field creates the instance only once, even when
     * threads race to get it.
     */
    public static TipUtil getInstance() {
        if (instance == null) {
            synchronized (TipUtil.class) {
                if (instance == null) {
                    instance = new TipUtil();
                }
            }
        }
        return instance;
    }

    /**
     * @param success 操作是否成功，message 为空时据此显示默认提示
     */
    public void showTip(Activity activity, boolean success, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String text = message;
        if (TextUtils.isEmpty(text)) {
            text = activity.getString(success ? R.string.successful_operation : R.string.failed_operation);
        }
        // The toast is built from the application context; the activity is used only to check its
        // state and to read strings.
        Toast toast = Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void showTip(Activity activity, boolean success) {
        showTip(activity, success, null);
    }

    public void show(Activity activity, boolean success, String message) {
        showTip(activity, success, message);
    }
}
