package com.cysator.riverchief.framework.util.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.cysator.riverchief.framework.FrameApplication;

/**
 * Shows one toast at a time (a new one replaces the one still shown); callable from any thread.
 */
public class ToastUtils {

    private static final ToastUtils INSTANCE = new ToastUtils();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Toast toast;

    private ToastUtils() {
    }

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Shown for the short duration, on the application context.
     */
    public void show(String message) {
        show(FrameApplication.getAppContext(), Toast.LENGTH_SHORT, message);
    }

    /**
     * durationMillis above 2000 shows the long toast, else the short one.
     */
    public void show(Context context, int durationMillis, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        final int duration = durationMillis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Runnable show = () -> {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(appContext, message, duration);
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            mainHandler.post(show);
        }
    }
}
