/*
 * Fills one row of an exam list from an exam record, through ExamViewHolder, which looks up the
 * row's views once when the row is created. convert decides which parts are visible: source, score
 * and the take or retake button. Yes-or-no fields arrive as text and are read with isYes, and the
 * time line is built by timeText. Every branch sets visibility both ways because rows are
 * recycled.
 */
package com.galrenex.system.training.ui.main.myStudy.myExam;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.bean.MyExamListBean;
import com.galrenex.training.R;

/**
 * Rows of an exam list: name, where the exam comes from (only when showSource), time, score once
 * marked, and a button to take or retake the exam while that is allowed. A tap on the button
 * reaches the item-child listener as item_myexam_dealbt, a tap elsewhere as item_myexam_parent.
 */
public class MyExamAdapter extends BaseQuickAdapter<MyExamListBean.DataBean.RecordsBean, MyExamAdapter.ExamViewHolder> {
    /** Status of an exam that cannot be taken. */
    private static final int STATUS_CLOSED = 5;

    /**
     * Set per list: when false, the source line is always hidden.
     */
    private final boolean showSource;

    public MyExamAdapter(boolean showSource) {
        super(R.layout.item_my_exam);
        this.showSource = showSource;
    }

    @Override
    protected void convert(ExamViewHolder helper, MyExamListBean.DataBean.RecordsBean item) {
        helper.nameView.setText(item.getName());
        // The source is also hidden when the record has no business name.
        if (showSource && !TextUtils.isEmpty(item.getBizName())) {
            helper.sourceView.setVisibility(View.VISIBLE);
            helper.sourceView.setText(item.getBizName());
        } else {
            helper.sourceView.setVisibility(View.GONE);
        }
        helper.timeView.setText(timeText(item));

        // The score shows only when the exam is marked and has a score; a score of 85 with a total
        // of 100 reads "85/100" followed by the score string, and with no total just "85".
        if (isYes(item.getReviewed()) && item.getScore() != null) {
            helper.scoreView.setVisibility(View.VISIBLE);
            String total = item.getTotalScore() == null ? "" : "/" + item.getTotalScore();
            helper.scoreView.setText(item.getScore() + total + mContext.getString(R.string.score));
        } else {
            helper.scoreView.setVisibility(View.GONE);
        }

        // An exam counts as answered when it has at least one answer or an answer paper id.
        boolean answered = (item.getAnswerCount() != null && item.getAnswerCount() > 0)
                || !TextUtils.isEmpty(item.getAnswerPaperId());
        boolean closed = item.getStatus() != null && item.getStatus() == STATUS_CLOSED;
        // The button is hidden when the exam is closed, or when it has been answered and retry is
        // not allowed; for example, an answered exam with retry "N" shows no button.
        if (closed || (answered && !isYes(item.getRetry()))) {
            helper.dealButton.setVisibility(View.GONE);
        } else {
            helper.dealButton.setVisibility(View.VISIBLE);
            // An answered exam whose retry is allowed offers a retake; an exam never answered
            // offers a first attempt.
            helper.dealButton.setText(answered ? R.string.mystudy_retake_exam : R.string.mystudy_take_exam);
        }
    }

    private static String timeText(MyExamListBean.DataBean.RecordsBean item) {
        // The exam's own times are used first; the record's start and end times fill in for any
        // that are empty.
        String start = !TextUtils.isEmpty(item.getExamStartTime()) ? item.getExamStartTime() : item.getStartTime();
        String end = !TextUtils.isEmpty(item.getExamEndTime()) ? item.getExamEndTime() : item.getEndTime();
        // When both times are missing the line is empty; when only one is missing, the other still
        // shows with the dash, as in "start - ".
        if (TextUtils.isEmpty(start) && TextUtils.isEmpty(end)) {
            return "";
        }
        return (start == null ? "" : start) + " - " + (end == null ? "" : end);
    }

    /** The flags arrive as text: "Y", "true" or "1" mean yes. */
    private static boolean isYes(String flag) {
        // Case is ignored for "Y" and "true", so "y" also counts; null or any other text means no.
        return "Y".equalsIgnoreCase(flag) || "true".equalsIgnoreCase(flag) || "1".equals(flag);
    }

    static class ExamViewHolder extends BaseViewHolder {
        private final TextView nameView;
        private final TextView sourceView;
        private final TextView timeView;
        private final TextView scoreView;
        private final TextView dealButton;

        public ExamViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.item_myexam_name);
            sourceView = view.findViewById(R.id.item_myexam_source);
            timeView = view.findViewById(R.id.item_myexam_time);
            scoreView = view.findViewById(R.id.item_myexam_score);
            dealButton = view.findViewById(R.id.item_myexam_dealbt);
            // Both views report taps to the item-child listener, which tells them apart by view
            // id.
            addOnClickListener(R.id.item_myexam_parent);
            addOnClickListener(R.id.item_myexam_dealbt);
        }
    }
}
