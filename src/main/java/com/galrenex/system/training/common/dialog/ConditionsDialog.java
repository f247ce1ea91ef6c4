package com.galrenex.system.training.common.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrenex.training.R;

/**
 * Centred card over a dimmed screen. Built with a type (TYPE_WAITING) it shows a spinner and an
 * optional message; built with texts it shows an optional title, the content and one button that
 * closes it.
 */
public class ConditionsDialog extends PopupWindow {

    /** A spinner with an optional message and no button, closed by the caller. */
    public static final int TYPE_WAITING = 1;

    private final TextView titleView;
    private final TextView contentView;
    private final TextView buttonView;
    private final ProgressBar progressView;

    public ConditionsDialog(Context context, int type) {
        this(context);
        boolean waiting = type == TYPE_WAITING;
        progressView.setVisibility(waiting ? View.VISIBLE : View.GONE);
        buttonView.setVisibility(waiting ? View.GONE : View.VISIBLE);
        titleView.setVisibility(View.GONE);
        setOutsideTouchable(!waiting);
    }

    public ConditionsDialog(Context context, String content, String buttonText) {
        this(context, content, buttonText, null);
    }

    public ConditionsDialog(Context context, String content, String buttonText, String title) {
        this(context);
        progressView.setVisibility(View.GONE);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        updateContent(content, buttonText);
    }

    private ConditionsDialog(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_conditions, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        View root = getContentView();
        titleView = root.findViewById(R.id.conditions_dialog_title);
        contentView = root.findViewById(R.id.conditions_dialog_content);
        buttonView = root.findViewById(R.id.conditions_dialog_button);
        progressView = root.findViewById(R.id.conditions_dialog_progress);
        buttonView.setOnClickListener(v -> dismiss());
        // A tap on the dimmed area around the card closes it unless it is a waiting card.
        root.setOnClickListener(v -> {
            if (isOutsideTouchable()) {
                dismiss();
            }
        });
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void updateContent(String content, String buttonText) {
        contentView.setText(content);
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        buttonView.setText(buttonText);
    }

    public void showAt(View parent) {
        if (!isShowing()) {
            showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Shows the message (none when empty) and opens the card over parent.
     */
    public void showAt(View parent, String message) {
        contentView.setText(message);
        contentView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        showAt(parent);
    }
}
