/*
 * Supplies rows for the question detail answer list from a list of strings, with BaseQuickAdapter
 * inflating item_qustion_answer for each row. convert, which binds one item to its row, leaves the
 * row exactly as the layout defines it.
 */
package com.galrenex.system.training.ui.question;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrenex.training.R;

public class QuestionDetailAdapter extends BaseQuickAdapter<String, QuestionDetailAdapter.AnswerViewHolder> {
    public QuestionDetailAdapter() {
        super(R.layout.item_qustion_answer);
    }

    @Override
    protected void convert(AnswerViewHolder helper, String item) {

    }


    /**
     * Row holder type, passed to BaseQuickAdapter as its second type parameter.
     */
    class AnswerViewHolder extends BaseViewHolder {

        public AnswerViewHolder(View view) {
            super(view);
            ImageView head = view.findViewById(R.id.item_question_answer_head);
            TextView name = view.findViewById(R.id.item_question_answer_name);
            TextView content = view.findViewById(R.id.item_question_answer_content);
            TextView time = view.findViewById(R.id.item_question_answer_time);
        }
    }
}
