package com.galrenex.system.training.common.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.maning.mndialoglibrary.MToast;
import com.galrenex.training.R;

/**
 * Bottom sheet for reviewing a course, training activity or share: a 1-5 star score, the review
 * text and an anonymous flag. Submit reports them only when both score and text are given; the
 * sheet stays open until the caller closes it.
 */
public class CommitPopupWindow extends PopupWindow {

    private final Context context;
    private final RatingBar scoreBar;
    private final EditText contentInput;
    private final CheckBox anonymousBox;
    private OnCommitClickListener commitListener;

    /**
     * businessType is what is reviewed: TRAINING_ACTIVITY and TRAINING_SHARE get the training
     * title, the course types the course title.
     */
    public CommitPopupWindow(Context context, String businessType) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_commit, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.context = context;
        View root = getContentView();
        TextView titleView = root.findViewById(R.id.commit_popup_title);
        scoreBar = root.findViewById(R.id.commit_popup_score);
        contentInput = root.findViewById(R.id.commit_popup_content);
        anonymousBox = root.findViewById(R.id.commit_popup_anonymous);
        boolean isTraining = TextUtils.equals("TRAINING_ACTIVITY", businessType)
                || TextUtils.equals("TRAINING_SHARE", businessType);
        titleView.setText(isTraining ? R.string.traning_evaluation : R.string.course_evaluation);
        root.findViewById(R.id.commit_popup_submit).setOnClickListener(v -> submit());
        root.setOnClickListener(v -> dismiss());
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setAnimationStyle(R.style.ActionSheetDialogAnimation);
    }

    public void setOnCommitClickListener(OnCommitClickListener listener) {
        this.commitListener = listener;
    }

    public void show(View parent) {
        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    public void showAt(View parent) {
        show(parent);
    }

    /**
     * Empties the text, the score and the anonymous flag, so the next review starts afresh.
     */
    public void clearInput() {
        contentInput.setText("");
        scoreBar.setRating(0f);
        anonymousBox.setChecked(false);
    }

    public void clearContent() {
        clearInput();
    }

    public void reset() {
        clearInput();
    }

    private void submit() {
        int score = Math.round(scoreBar.getRating());
        String content = contentInput.getText().toString().trim();
        if (score <= 0) {
            MToast.makeTextShort(context, context.getString(R.string.evaluation_cannot_no_score));
            return;
        }
        if (TextUtils.isEmpty(content)) {
            MToast.makeTextShort(context, context.getString(R.string.evaluation_cannot_be_empt));
            return;
        }
        if (commitListener != null) {
            commitListener.onCommit(content, score, anonymousBox.isChecked());
        }
    }

    public interface OnCommitClickListener {
        void onCommit(String content, int score, boolean anonymous);
    }
}
