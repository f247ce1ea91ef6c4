// Stand-in for MNProgressHUD (com.maning.mndialoglibrary.MProgressDialog): the app-wide loading
// dialog, a spinner with an optional message on a dark rounded panel over the activity the context
// belongs to. One is shown at a time; showing again replaces it. Calls from other threads are
// posted to the main thread; with no live activity behind the context nothing is shown.
package com.maning.mndialoglibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MProgressDialog {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Dialog dialog;
    private static TextView messageView;
    private static Activity owner;

    private MProgressDialog() {
    }

    public static void showProgress(Context context) {
        showProgress(context, null);
    }

    public static void showProgress(Context context, String message) {
        runOnMain(() -> show(context, message));
    }

    public static void dismissProgress() {
        runOnMain(MProgressDialog::dismiss);
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private static void show(Context context, String message) {
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog != null && owner == activity && dialog.isShowing()) {
            setMessage(message);
            return;
        }
        dismiss();
        dialog = new Dialog(activity);
        owner = activity;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        // The panel's colors, sizes and padding are fixed here; the library lets callers pass an
        // MDialogConfig to showProgress to set them.
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        int padding = dp(activity, 16);
        panel.setPadding(padding, padding, padding, padding);
        panel.setMinimumWidth(dp(activity, 90));
        panel.setMinimumHeight(dp(activity, 90));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#B3000000"));
        background.setCornerRadius(dp(activity, 6));
        panel.setBackground(background);

        ProgressBar spinner = new ProgressBar(activity);
        spinner.setIndeterminate(true);
        panel.addView(spinner, new LinearLayout.LayoutParams(dp(activity, 40), dp(activity, 40)));

        messageView = new TextView(activity);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(activity, 10);
        panel.addView(messageView, textParams);
        setMessage(message);

        dialog.setContentView(panel);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setOnDismissListener(d -> {
            if (dialog == d) {
                dialog = null;
                messageView = null;
                owner = null;
            }
        });
        dialog.show();
    }

    private static void setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
            messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
    }

    private static void dismiss() {
        Dialog current = dialog;
        dialog = null;
        messageView = null;
        owner = null;
        if (current != null && current.isShowing()) {
            try {
                current.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the activity's window is already gone
            }
        }
    }
}
