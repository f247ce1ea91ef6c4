/*
 * Inflates a full-screen sheet holding two radio buttons, a cancel control and a root that also
 * closes it. Each show takes the current language from the caller and checks the matching button.
 * choose checks the tapped option, closes the sheet and, only when the option differs from the
 * remembered language, stores it and tells the listener. Cancel and taps on the root close the
 * sheet without a report.
 */
package com.galrenex.system.training.common.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.galrenex.training.R;

/**
 * Bottom sheet choosing the app language, Chinese or English. Choosing the other language than
 * the one checked reports it; either choice closes the sheet.
 */
public class LanguageSelectPopup extends PopupWindow {

    private final RadioButton chineseOption;
    private final RadioButton englishOption;
    /**
     * Assumed until show passes the real language; choose updates it, so picking the same option
     * twice reports only once.
     */
    private boolean chineseChecked = true;
    private OnItemClickListener itemClickListener;

    public LanguageSelectPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_language_select, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        View root = getContentView();
        chineseOption = root.findViewById(R.id.language_popup_chinese);
        englishOption = root.findViewById(R.id.language_popup_english);
        // Click listeners on the buttons, not a checked-change listener, so tapping the option
        // already checked still runs choose and closes the sheet.
        chineseOption.setOnClickListener(v -> choose(true));
        englishOption.setOnClickListener(v -> choose(false));
        root.findViewById(R.id.language_popup_cancel).setOnClickListener(v -> dismiss());
        root.setOnClickListener(v -> dismiss());
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.ActionSheetDialogAnimation);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Opens the sheet at the bottom of parent's window with the current language checked.
     */
    public void show(View parent, boolean chineseChecked) {
        // Remembered so choose can tell a real change from a repeat of the current language.
        this.chineseChecked = chineseChecked;
        chineseOption.setChecked(chineseChecked);
        englishOption.setChecked(!chineseChecked);
        // When the sheet is already open only the check marks change.
        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    private void choose(boolean chinese) {
        chineseOption.setChecked(chinese);
        englishOption.setChecked(!chinese);
        // The sheet is closed before the listener runs.
        dismiss();
        // Opened with chineseChecked true, a tap on English gives false != true and reports false;
        // a tap on Chinese reports nothing.
        if (chinese != chineseChecked) {
            chineseChecked = chinese;
            if (itemClickListener != null) {
                itemClickListener.onItemClick(chinese);
            }
        }
    }

    public interface OnItemClickListener {
        /**
         * isChinese is true for Chinese and false for English.
         */
        void onItemClick(boolean isChinese);
    }
}
