/*
 * Connects QuestionDetailActivity's annotated fields to views in a source hierarchy and sends
 * clicks on the title text, back arrow and add-answer views to the activity's onViewClicked. The
 * constructor looks up each view by ID and throws an exception naming the field if a view is
 * missing or has the wrong type. It keeps references to the three clickable views so that unbind
 * can detach their listeners. unbind clears every field the constructor set, and calling it a
 * second time throws.
 */
package com.galrenex.system.training.ui.question;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrenex.training.R;

public class QuestionDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null so that a repeated unbind can be detected.
   */
  private QuestionDetailActivity target;

  /**
   * Kept apart from the activity's own field so the listener can still be removed after that field
   * is set to null.
   */
  private View titleTextView;

  private View backView;

  private View addAnswerView;

  public QuestionDetailActivity_ViewBinding(final QuestionDetailActivity target, View source) {
    this.target = target;

    View view;
    // For a view that also needs a listener, the raw view is fetched first. The same reference is
    // then cast into the field, stored, and given the click listener.
    view = Utils.findRequiredView(source, R.id.native_title_bar_guider, "field 'mNativeTitleBarGuider'");
    target.mNativeTitleBarGuider = Utils.castView(view, R.id.native_title_bar_guider, "field 'mNativeTitleBarGuider'", TextView.class);
    view = Utils.findRequiredView(source, R.id.native_title_bar_text, "field 'mNativeTitleBarText' and method 'onViewClicked'");
    target.mNativeTitleBarText = Utils.castView(view, R.id.native_title_bar_text, "field 'mNativeTitleBarText'", TextView.class);
    titleTextView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick. doClick passes
    // on the clicked view so onViewClicked can switch on its ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.native_title_bar_back, "field 'mNativeTitleBarBack' and method 'onViewClicked'");
    target.mNativeTitleBarBack = Utils.castView(view, R.id.native_title_bar_back, "field 'mNativeTitleBarBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which does the lookup and the type
    // check in one call.
    target.mTitleParent = Utils.findRequiredViewAsType(source, R.id.title_parent, "field 'mTitleParent'", LinearLayout.class);
    target.mQuestionDetailQuestionerTitle = Utils.findRequiredViewAsType(source, R.id.question_detail_questioner_title, "field 'mQuestionDetailQuestionerTitle'", TextView.class);
    target.mQuestionDetailQuestionerNumber = Utils.findRequiredViewAsType(source, R.id.question_detail_questioner_number, "field 'mQuestionDetailQuestionerNumber'", TextView.class);
    target.mQuestionDetailQuestionerTime = Utils.findRequiredViewAsType(source, R.id.question_detail_questioner_time, "field 'mQuestionDetailQuestionerTime'", TextView.class);
    target.mQuestionDetailQuestionerName = Utils.findRequiredViewAsType(source, R.id.question_detail_questioner_name, "field 'mQuestionDetailQuestionerName'", TextView.class);
    target.mQuestionDetailQuestionContent = Utils.findRequiredViewAsType(source, R.id.question_detail_question_content, "field 'mQuestionDetailQuestionContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.question_detail_add_answer, "field 'mQuestionDetailAddAnswer' and method 'onViewClicked'");
    target.mQuestionDetailAddAnswer = Utils.castView(view, R.id.question_detail_add_answer, "field 'mQuestionDetailAddAnswer'", TextView.class);
    addAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mQuestionDetailAnswerList = Utils.findRequiredViewAsType(source, R.id.question_detail_answer_list, "field 'mQuestionDetailAnswerList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    QuestionDetailActivity target = this.target;
    // The local copy lets the method keep clearing fields after this.target is set to null; a
    // second unbind fails here with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNativeTitleBarGuider = null;
    target.mNativeTitleBarText = null;
    target.mNativeTitleBarBack = null;
    target.mTitleParent = null;
    target.mQuestionDetailQuestionerTitle = null;
    target.mQuestionDetailQuestionerNumber = null;
    target.mQuestionDetailQuestionerTime = null;
    target.mQuestionDetailQuestionerName = null;
    target.mQuestionDetailQuestionContent = null;
    target.mQuestionDetailAddAnswer = null;
    target.mQuestionDetailAnswerList = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // listener classes.
    titleTextView.setOnClickListener(null);
    titleTextView = null;
    backView.setOnClickListener(null);
    backView = null;
    addAnswerView.setOnClickListener(null);
    addAnswerView = null;
  }
}
