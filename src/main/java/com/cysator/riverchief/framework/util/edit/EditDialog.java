/*
 * Dialog whose texts can be set before or after it is created. setTexts stores them, and
 * applyTexts writes them once the views exist; onCreate applies them again. Neither button closes
 * the dialog itself. Each button passes the current text, or an empty string, to the listener.
 */
package com.cysator.riverchief.framework.util.edit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.cysator.riverchief.framework.R;

/**
 * Dialog with a title, a text box limited to maxLength characters and confirm and cancel buttons.
 * Both buttons hand the text entered to the listener, which decides when to dismiss.
 */
public class EditDialog extends Dialog {

    private final int maxLength;
    private final OnEditListener listener;
    /**
     * Stored texts, where null means keep the layout's text. They are kept in fields so that
     * onCreate can apply texts set before the views existed.
     */
    private String title;
    private String confirmText;
    private String cancelText;
    private String hint;
    private TextView titleView;
    private EditText inputView;
    private TextView confirmView;
    private TextView cancelView;

    /**
     * cancelable decides whether the back key or a touch outside closes the dialog.
     */
    public EditDialog(Context context, boolean cancelable, int maxLength, OnEditListener listener) {
        super(context, R.style.MyDialog);
        this.maxLength = maxLength;
        this.listener = listener;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    /**
     * A null argument keeps the layout's own text.
     */
    public void setTexts(String title, String confirmText, String cancelText, String hint) {
        this.title = title;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.hint = hint;
        applyTexts();
    }

    private void applyTexts() {
        // Before onCreate the views are null, so the texts are only stored; onCreate calls this
        // method again.
        if (titleView == null) {
            return;
        }
        if (title != null) {
            titleView.setText(title);
        }
        if (confirmText != null) {
            confirmView.setText(confirmText);
        }
        if (cancelText != null) {
            cancelView.setText(cancelText);
        }
        if (hint != null) {
            inputView.setHint(hint);
        }
    }

    private String input() {
        return inputView.getText() == null ? "" : inputView.getText().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit);
        titleView = findViewById(R.id.edit_dialog_title);
        inputView = findViewById(R.id.edit_dialog_input);
        confirmView = findViewById(R.id.edit_dialog_confirm);
        cancelView = findViewById(R.id.edit_dialog_cancel);
        // A limit of zero or less leaves input unlimited. A positive limit replaces any filters
        // the layout set.
        if (maxLength > 0) {
            inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        applyTexts();
        confirmView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm(input());
            }
        });
        cancelView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel(input());
            }
        });
        // Sets the width to four fifths of the screen, for example 864 px on a 1080 px wide
        // display; the height follows the content.
        Window window = getWindow();
        if (window != null) {
            window.setLayout(getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public interface OnEditListener {

        void onConfirm(String text);

        void onCancel(String text);
    }
}
