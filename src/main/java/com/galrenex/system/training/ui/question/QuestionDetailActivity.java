/*
 * Shows a question detail screen: the title bar gets status-bar padding and a back arrow, a
 * vertical list is filled with six placeholder answer strings, and tapping "add answer" opens a
 * text-entry dialog. The base activity supplies the layout from getLayoutId and calls initView and
 * initData. The companion binding class fills the view fields and routes the taps to
 * onViewClicked. The dialog is built on first use and reused after that.
 */
package com.galrenex.system.training.ui.question;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.util.edit.EditDialog;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.galrenex.training.R;

import java.util.ArrayList;
import java.util.List;

public class QuestionDetailActivity extends BaseActivity {


    @BindView(R.id.native_title_bar_guider)
    TextView mNativeTitleBarGuider;
    @BindView(R.id.native_title_bar_text)
    TextView mNativeTitleBarText;
    @BindView(R.id.native_title_bar_back)
    ImageView mNativeTitleBarBack;
    @BindView(R.id.title_parent)
    LinearLayout mTitleParent;
    @BindView(R.id.question_detail_questioner_title)
    TextView mQuestionDetailQuestionerTitle;
    @BindView(R.id.question_detail_questioner_number)
    TextView mQuestionDetailQuestionerNumber;
    @BindView(R.id.question_detail_questioner_time)
    TextView mQuestionDetailQuestionerTime;
    @BindView(R.id.question_detail_questioner_name)
    TextView mQuestionDetailQuestionerName;
    @BindView(R.id.question_detail_question_content)
    TextView mQuestionDetailQuestionContent;
    @BindView(R.id.question_detail_add_answer)
    TextView mQuestionDetailAddAnswer;
    @BindView(R.id.question_detail_answer_list)
    RecyclerView mQuestionDetailAnswerList;

    /**
     * Created by showDialog on the first tap and kept, so later taps reopen the same dialog
     * instead of building new ones.
     */
    private EditDialog editDialog;

    private List<String> answers = new ArrayList<>();


    @Override
    protected void initData() {

        // Fills answers with the six strings "0" to "5", which the adapter receives as its data.
        for (int i = 0; i < 6; i++) {
            answers.add(String.valueOf(i));
        }
        QuestionDetailAdapter adapter = new QuestionDetailAdapter();
        adapter.setNewData(answers);
        // A RecyclerView shows no rows without a layout manager, so one is set;
        // LinearLayoutManager stacks rows vertically by default.
        mQuestionDetailAnswerList.setLayoutManager(new LinearLayoutManager(this));
        mQuestionDetailAnswerList.setAdapter(adapter);
    }


    private void showDialog() {
        if (editDialog == null) {
            // Confirm and cancel both just dismiss the dialog, and the entered text is not used
            // here. Referring to editDialog inside the listener works because the field is read
            // when a button is pressed, after it has been assigned.
            editDialog = new EditDialog(this, false, 200, new EditDialog.OnEditListener() {
                @Override
                public void onConfirm(String text) {
                    editDialog.dismiss();
                }

                @Override
                public void onCancel(String text) {
                    editDialog.dismiss();
                }
            });
            // Labels are set once, when the dialog is built, and carry over to every later show.
            editDialog.setTexts(getString(R.string.answer), getString(R.string.sure), getString(R.string.cancel), null);
        }
        editDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_detail;
    }

    @Override
    protected void initView() {
        StatusBarPadding.apply(mNativeTitleBarGuider, this);
        // The back arrow is made visible here, and onViewClicked finishes the activity when it is
        // tapped.
        mNativeTitleBarBack.setVisibility(View.VISIBLE);
        mNativeTitleBarText.setText("问题详情");
    }

    @OnClick({R.id.native_title_bar_text, R.id.native_title_bar_back, R.id.question_detail_add_answer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.native_title_bar_back:
                finish();
                break;


            case R.id.question_detail_add_answer:
                showDialog();
                break;
        }
    }
}
