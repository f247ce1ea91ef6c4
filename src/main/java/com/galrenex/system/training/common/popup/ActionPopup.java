/*
 * Inflates the menu layout at wrap-content size as a focusable popup and looks up its four rows
 * once. The rows are public final fields, so the caller attaches each row's click handler
 * directly, while the setters only switch a row's visibility or change its label. A transparent
 * background together with outside-touchable lets a tap outside the menu close it.
 */
package com.galrenex.system.training.common.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrenex.training.R;

/**
 * The "more" menu of the course detail's bottom bar: the pre-training exam actions and the
 * questionnaire that do not fit on the bar. The caller sets which rows show and what they do.
 */
public class ActionPopup extends PopupWindow {

    /**
     * Exposed rather than wrapped so the caller can set click listeners; each is found once in the
     * constructor and never replaced.
     */
    public final TextView joinExamView;
    public final TextView retryView;
    public final TextView viewExamView;
    public final TextView questionnaireView;

    public ActionPopup(Context context) {
        // The last argument makes the popup focusable, so it takes key input and the back key
        // closes it.
        super(LayoutInflater.from(context).inflate(R.layout.popup_action, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View root = getContentView();
        joinExamView = root.findViewById(R.id.action_popup_join_exam);
        retryView = root.findViewById(R.id.action_popup_retry);
        viewExamView = root.findViewById(R.id.action_popup_view_exam);
        questionnaireView = root.findViewById(R.id.action_popup_questionnaire);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    /**
     * Hidden rows use GONE, not INVISIBLE, so they take no space and the wrap-content menu shrinks
     * to the rows left.
     */
    public void setJoinExamVisible(boolean visible) {
        joinExamView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Changes only the join-exam row's label; retry and view-exam keep their layout text.
     */
    public void setExamText(String text) {
        joinExamView.setText(text);
    }

    public void setRetryVisible(boolean visible) {
        retryView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setViewExamVisible(boolean visible) {
        viewExamView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setQuestionnaireVisible(boolean visible) {
        questionnaireView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setQuestionnaireText(String text) {
        questionnaireView.setText(text);
    }
}
