/*
 * A confirm/cancel dialog whose setters store the message, button labels and listeners in fields,
 * usually before it is shown; onCreate then copies them onto the views. All message text goes
 * through updateMessage, which can colour the first occurrence of a keyword red. updateContent
 * changes text on a dialog that is already showing and touches only views that exist. Button taps
 * are passed to the listeners, and nothing here dismisses the dialog.
 */
package com.cysator.riverchief.framework.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cysator.riverchief.framework.R;

public class SelfDialog extends Dialog {

    private String message;
    private String keyword;
    private String yesText;
    private String noText, yesColor, noColor;
    private OnNoClickListener noListener;
    private OnYesClickListener yesListener;

    private Button yesButton;
    private Button noButton;
    private TextView messageView;

    /**
     * cancel decides whether a touch outside the window cancels the dialog.
     */
    public SelfDialog(Context context, boolean cancel) {
        super(context, R.style.MyDialog);
        this.setCanceledOnTouchOutside(cancel);
    }

    /**
     * 内容区域
     */
    private void initView() {
        yesButton = findViewById(R.id.yes);
        noButton = findViewById(R.id.no);
        messageView = findViewById(R.id.message);
        if (yesColor != null) {
            int color = Color.parseColor(yesColor);
            yesButton.setTextColor(color);
        }
        if (yesColor != null) {
            int color = Color.parseColor(noColor);
            noButton.setTextColor(color);
        }
    }

    private void initData() {
        // Skipped when no message was set, so the layout's own text stays.
        if (message != null) {
            updateMessage();
        }
        if (yesText != null) {
            yesButton.setText(yesText);
        }
        if (noText != null) {
            noButton.setText(noText);
        }
    }

    private void updateMessage() {
        // Before onCreate the view is null, so setters only store the text; initData calls this
        // again once the views exist.
        if (messageView != null) {
            // Only the first match is highlighted: message "delete file A?" with keyword "file"
            // gives index 7, so characters 7 to 10 turn red. An empty keyword, or one that does
            // not occur, shows plain text.
            if (!TextUtils.isEmpty(keyword) && message.indexOf(keyword) >= 0) {
                SpannableString msp = new SpannableString(message);
                int index = message.indexOf(keyword);
                msp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.red_color_fe4344)), index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置一个前景色的Span
                messageView.setText(msp);
            } else {
                messageView.setText(message);
            }
        }
    }

    private void initEvent() {
        //确定
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesListener != null) {
                    yesListener.onClick3();
                }
            }
        });
        //取消
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noListener != null) {
                    noListener.onClick2();
                }
            }
        });
    }

    public void setMessage(String message) {
        this.message = message;
        // Resetting the keyword removes any highlight left by an earlier setHighlightMessage call.
        this.keyword = "";
        updateMessage();
    }

    public void setHighlightMessage(String message, String keyword) {
        this.message = message;
        this.keyword = keyword;
        updateMessage();
    }

    /**
     * A null label keeps the earlier or layout text, but the listener is always replaced, even by
     * null.
     */
    public void setNoButton(String str, OnNoClickListener listener) {
        if (str != null) {
            this.noText = str;
        }
        this.noListener = listener;
    }

    /**
     * Works before or after onCreate: null arguments keep the stored values, and views are written
     * only once they exist. Before that, initData applies whatever was stored here.
     */
    public void updateContent(String message, String noStr, String yesStr) {
        if (message != null) {
            this.message = message;
        }
        if (messageView != null) {
            updateMessage();
        }
        if (noStr != null) {
            this.noText = noStr;
        }
        if (yesStr != null) {
            this.yesText = yesStr;
        }
        if (yesButton != null && this.yesText != null) {
            yesButton.setText(this.yesText);
        }
        if (noButton != null && this.noText != null) {
            noButton.setText(this.noText);
        }
    }

    /**
     * Same rules as setNoButton: a null label keeps the current text, and the listener is replaced
     * even when it is null.
     */
    public void setYesButton(String str, OnYesClickListener listener) {
        if (str != null) {
            this.yesText = str;
        }
        this.yesListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views must be looked up before initData writes text to them and initEvent
        // attaches listeners to them.
        setContentView(R.layout.self_dialog);
        initView();
        initData();
        initEvent();
    }

    /**
     * Called when the no button is tapped; the dialog is not dismissed here.
     */
    public interface OnNoClickListener {
        void onClick2();
    }

    public interface OnYesClickListener {
        void onClick3();
    }
}
