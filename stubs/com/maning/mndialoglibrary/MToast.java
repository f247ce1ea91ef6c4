// Stand-in for MNProgressHUD (com.maning.mndialoglibrary.MToast): shows a message as an Android
// toast, replacing the one still on screen; callable from any thread.
package com.maning.mndialoglibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class MToast {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast toast;

    private MToast() {
    }

    public static void makeTextShort(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void makeTextLong(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    private static void show(Context context, CharSequence message, int duration) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        Runnable show = () -> {
            if (toast != null) {
                toast.cancel();
            }
            // This stub shows a plain system toast, where the library's MToast shows its own
            // styled toast view.
            toast = Toast.makeText(appContext, message, duration);
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }
}
