/*
 * Binds course records to rows that show the name, a progress or completed label, the last lesson,
 * an optional note count and one action button. The action button reads as evaluate when the
 * record's evaluation flag is set, and as continue studying when progress is not complete and a
 * last lesson is known; otherwise it is hidden. The fragment tells these two cases apart again by
 * the same flag. The holder registers the action, row and remove views for child clicks.
 */
package com.galrenex.system.training.ui.main.myStudy.myCourse;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.bean.SelectPageByOwnerListBean;
import com.cysator.riverchief.framework.util.Logger;
import com.galrenex.training.R;

public class MyCourseNewAdapter extends BaseQuickAdapter<SelectPageByOwnerListBean.DataBean.RecordsBean, MyCourseNewAdapter.MyCourseNewViewHolder> {
    private Activity activity;

    /**
     * The Activity comes from the caller; when it is null, convert binds nothing.
     */
    MyCourseNewAdapter(Activity activity) {
        super(R.layout.item_center_my_course_new);
        this.activity = activity;
    }

    /**
     * Any rate that parses to 100 or more counts as done. A null or unparseable rate throws inside
     * and yields false, so "abc" counts as not completed.
     */
    private boolean isCompleted(String rate) {
        boolean result = false;
        try {
            Double doubleRate = Double.valueOf(rate);
            if (doubleRate >= 100) {
                result = true;
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
        return result;
    }

    @Override
    protected void convert(MyCourseNewViewHolder helper, SelectPageByOwnerListBean.DataBean.RecordsBean item) {
        if (activity != null) {
            helper.title.setText(item.getName());

            String completeRate = item.getCompleteRate();
            // Only the exact strings "100.0" and "100" show the completed label; "100.00" still
            // shows the progress line ending in 100.00%.
            if (TextUtils.equals("100.0", completeRate) || TextUtils.equals("100", completeRate)) {
                helper.learningProgress.setText(activity.getString(R.string.completed));
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append(activity.getString(R.string.learnin_progress));
                builder.append(": ");
                builder.append(completeRate != null ? completeRate : "0");
                builder.append("%");
                helper.learningProgress.setText(builder.toString());
            }

            String lastLessonName = item.getLastLessonName();
            StringBuilder builder = new StringBuilder();
            builder.append(activity.getString(R.string.last_time_to_learn));
            builder.append(": ");
            if (lastLessonName != null) {
                builder.append(lastLessonName);
            } else {
                builder.append("-");
            }
            helper.lastTime.setText(builder.toString());

            if (item.isEvaluationFlag()) {
                helper.toEvaluate.setVisibility(View.VISIBLE);
                helper.toEvaluate.setText(R.string.to_evaluate);
                helper.toEvaluate.setTextColor(ContextCompat.getColor(activity, R.color.blue_3e7));
                helper.toEvaluate.setBackgroundResource(R.drawable.ractange_blue_to_evaluate);
            } else {
                // For example, rate "60" with last lesson "Unit 3" shows continue; rate "100" or
                // an empty last lesson name hides the button; a null rate with a lesson name still
                // shows it.
                if (!isCompleted(completeRate) && !TextUtils.isEmpty(lastLessonName)) {
                    helper.toEvaluate.setVisibility(View.VISIBLE);
                    helper.toEvaluate.setText(R.string.continue_studying);
                    helper.toEvaluate.setTextColor(ContextCompat.getColor(activity, R.color.yellow_begun));
                    helper.toEvaluate.setBackgroundResource(R.drawable.ractange_yellow_begun);
                } else {
                    helper.toEvaluate.setVisibility(View.GONE);
                }
            }

            // The null check comes first so that a missing boxed count is never unboxed; a count
            // of 0 or less hides the label.
            if (item.getNoteNum() != null && item.getNoteNum() > 0) {
                helper.noteNum.setVisibility(View.VISIBLE);
                helper.noteNum.setText(mContext.getString(R.string.notes_num, item.getNoteNum()));
            } else {
                helper.noteNum.setVisibility(View.GONE);
            }
        }
    }

    static class MyCourseNewViewHolder extends BaseViewHolder {
        private TextView title;
        private TextView learningProgress;
        private TextView lastTime;
        private TextView toEvaluate;
        private TextView noteNum;

        public MyCourseNewViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_mycourse_new_title);
            learningProgress = itemView.findViewById(R.id.item_mycourse_new_learning_progress);
            lastTime = itemView.findViewById(R.id.item_center_mycourse_new_last_time);
            toEvaluate = itemView.findViewById(R.id.item_mycourse_new_toevaluate);
            TextView remove = itemView.findViewById(R.id.item_mycourse_new_remove);
            noteNum = itemView.findViewById(R.id.item_mycourse_note_num);

            // These ids match the cases in the fragment's item child click switch.
            addOnClickListener(R.id.item_mycourse_new_toevaluate);
            addOnClickListener(R.id.item_center_mycourse_parent);
            addOnClickListener(R.id.item_mycourse_new_remove);
        }
    }
}
