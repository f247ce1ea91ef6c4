/*
 * A dialog with a title, a message and three buttons: yes, no and a third button named unpass.
 * Setters only store strings and listeners in fields. Texts are copied to the views once, in
 * onCreate, so they must be set before the dialog is first shown. Listeners are read when a tap
 * happens, so they can be replaced at any time. Each tap goes to its listener if one is set, and
 * nothing here dismisses the dialog.
 */
package com.cysator.riverchief.framework.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cysator.riverchief.framework.R;
import com.cysator.riverchief.framework.util.view.JustifyTextView;

public class ThreeBtDialog extends Dialog {

    private String message;
    private String title;
    private String yesText;
    private String noText;
    private String unpassText;//不通过
    private String yesColor, noColor;
    private OnNoClickListener noListener;
    private OnYesClickListener yesListener;
    private OnUnpassClickListener unpassListener;

    private Button yesButton;
    private Button noButton;
    private JustifyTextView messageView;
    private TextView titleView;
    private Button unpassButton;

    /**
     * Protected, so instances come from this package or a subclass; the MyDialog window style is
     * applied.
     */
    protected ThreeBtDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    /**
     * Stored only; applyTexts runs once from onCreate, so a later call does not change a dialog
     * that is already showing.
     */
    public void setDialogTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * A null label keeps the layout's text; the listener is replaced even when it is null.
     */
    public void setYesOnclickListener(String str, OnYesClickListener yesListener) {
        if (str != null) {
            yesText = str;
        }
        this.yesListener = yesListener;
    }

    public void setNoOnclickListener(String str, OnNoClickListener noListener) {
        if (str != null) {
            noText = str;
        }
        this.noListener = noListener;
    }

    public void setUnpassOnclickListener(String str, OnUnpassClickListener unpassListener) {
        if (str != null) {
            unpassText = str;
        }
        this.unpassListener = unpassListener;
    }

    private void initViews() {
        yesButton = findViewById(R.id.three_bt_dialog_yes);
        noButton = findViewById(R.id.three_bt_dialog_no);
        titleView = findViewById(R.id.three_bt_dialog_title);
        unpassButton = findViewById(R.id.three_bt_dialog_unpass);
        messageView = findViewById(R.id.three_bt_dialog_message);
        if (yesColor != null) {
            int color = Color.parseColor(yesColor);
            yesButton.setTextColor(color);
        }
        if (yesColor != null) {
            int color = Color.parseColor(noColor);
            noButton.setTextColor(color);
        }
    }

    /**
     * Null fields are skipped, so the layout's default text stays in place.
     */
    private void applyTexts() {
        //messages
        if (message != null) {
            messageView.setText(message);
        }
        if (title != null) {
            titleView.setText(title);
        }

        //buttons
        if (yesText != null) {
            yesButton.setText(yesText);
        }
        if (noText != null) {
            noButton.setText(noText);
        }
        if (unpassText != null) {
            unpassButton.setText(unpassText);
        }
    }

    /**
     * Each handler reads its listener field at tap time, so a listener set after the dialog is
     * shown is still used.
     */
    private void bindClicks() {
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesListener != null) {
                    yesListener.onClick6();
                }
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noListener != null) {
                    noListener.onClick4();
                }
            }
        });
        unpassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unpassListener != null) {
                    unpassListener.onClick5();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first: initViews looks views up in this layout, and the later
        // steps use those views.
        setContentView(R.layout.three_bt_dialog);
        initViews();
        applyTexts();
        bindClicks();
    }

    public interface OnNoClickListener {
        void onClick4();
    }

    public interface OnYesClickListener {
        void onClick6();
    }

    public interface OnUnpassClickListener {
        void onClick5();
    }
}
