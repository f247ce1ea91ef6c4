/*
 * An app update prompt that shows a version string and a scrollable description, with a confirm
 * button and a close icon. All inputs arrive through the constructor and are final. onCreate
 * inflates the layout, fills the views and binds the clicks. When forced is true, the close icon
 * is hidden and the back key is consumed, leaving confirm as the only way out. Each button calls
 * its listener, if any, and then dismisses the dialog.
 */
package com.cysator.riverchief.framework.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysator.riverchief.framework.R;

public class UpdatedDialog extends Dialog {

    private final boolean forced;//是否强制更新

    private final String version;//版本号
    private final String desc;//更新说明
    private final OnConfirmListener confirmListener;
    private final OnCloseListener closeListener;
    private TextView confirmButton;
    private ImageView closeButton;
    private TextView versionView;
    private TextView descView;

    public UpdatedDialog(Context context, boolean forced, String version, String desc,
                         OnConfirmListener confirmListener, OnCloseListener closeListener) {
        super(context, R.style.MyDialog);
        // Touches outside the window never cancel the dialog, whether or not the update is forced.
        this.setCanceledOnTouchOutside(false);

        this.version = version;
        this.desc = desc;
        this.forced = forced;
        this.confirmListener = confirmListener;
        this.closeListener = closeListener;
    }

    private void initViews() {
        versionView = findViewById(R.id.dialog_updated_version);
        descView = findViewById(R.id.dialog_updated_desc);
        confirmButton = findViewById(R.id.dialog_updated_bt);
        closeButton = findViewById(R.id.dialog_updated_close);
    }

    /**
     * Each view is null-checked, so a layout without one of these ids simply skips that part.
     */
    private void fillContent() {
        if (versionView != null) {
            versionView.setText(version);
        }
        if (descView != null) {
            // Lets a long description scroll inside its TextView.
            descView.setMovementMethod(ScrollingMovementMethod.getInstance());
            descView.setText(desc);
        }
        if (closeButton != null) {
            // Hiding the close icon for a forced update pairs with onKeyDown consuming back, so
            // the dialog cannot be closed without confirming.
            closeButton.setVisibility(forced? View.GONE : View.VISIBLE);
        }
    }

    private void bindClicks() {
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmListener != null) {
                        confirmListener.onConfirm();
                    }
                    // Dismissed after the callback, and also when no listener was given.
                    dismiss();
                }
            });
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeListener != null) {
                        closeListener.onClose();
                    }
                    dismiss();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_updated);
        initViews();
        fillContent();
        bindClicks();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back has three cases. If the update is not forced and a close listener exists, onClose
        // runs and the event is consumed; the dialog stays open unless the listener closes it. If
        // the update is forced, the event is consumed with no callback. If it is not forced and
        // there is no listener, the key goes to the default Dialog handling.
        if (KeyEvent.KEYCODE_BACK == keyCode && closeListener != null && !forced) {
            closeListener.onClose();
            return true;//禁用返回键
        }
        if (KeyEvent.KEYCODE_BACK == keyCode && forced) {
            return true;//禁用返回键
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface OnConfirmListener {

        void onConfirm();
    }

    public interface OnCloseListener {

        void onClose();
    }
}
