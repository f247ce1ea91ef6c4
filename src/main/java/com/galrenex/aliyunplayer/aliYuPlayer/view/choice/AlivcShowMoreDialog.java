package com.galrenex.aliyunplayer.aliYuPlayer.view.choice;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galrenex.aliyunplayer.aliYuPlayer.util.AliyunScreenMode;

/**
 * The player's "more" panel: a dialog without a title that holds the given content, at the bottom
 * of the screen in small mode and along the right edge in full-screen mode.
 */
public class AlivcShowMoreDialog extends Dialog {

    public AlivcShowMoreDialog(Context context, View content, AliyunScreenMode screenMode) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(content);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            if (screenMode == AliyunScreenMode.Full) {
                params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                params.width = context.getResources().getDisplayMetrics().widthPixels / 2;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            window.setAttributes(params);
        }
    }
}
