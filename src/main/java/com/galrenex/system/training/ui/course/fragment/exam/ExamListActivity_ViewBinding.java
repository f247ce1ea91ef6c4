/*
 * Fills ExamListActivity's view fields from a root view and routes back-button clicks to its
 * onClick through a debouncing listener. unbind undoes both. The constructor has to run before the
 * activity reads those fields, and unbind may be called only once.
 */
package com.galrenex.system.training.ui.course.fragment.exam;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ExamListActivity_ViewBinding implements Unbinder {
  private ExamListActivity target;

  private View viewNativeTitleBarBack;

  public ExamListActivity_ViewBinding(final ExamListActivity target, View source) {
    // The target is kept so that unbind can clear its fields. A null target marks the bindings as
    // released.
    this.target = target;

    View view;
    target.mNativeTitleBarGuider = Utils.findRequiredViewAsType(source, R.id.native_title_bar_guider, "field 'mNativeTitleBarGuider'", TextView.class);
    target.mNativeTitleBarText = Utils.findRequiredViewAsType(source, R.id.native_title_bar_text, "field 'mNativeTitleBarText'", TextView.class);
    // The lookup message names both the field and the method, so a missing view is reported for
    // both.
    view = Utils.findRequiredView(source, R.id.native_title_bar_back, "field 'mNativeTitleBarBack' and method 'onClick'");
    target.mNativeTitleBarBack = Utils.castView(view, R.id.native_title_bar_back, "field 'mNativeTitleBarBack'", ImageView.class);
    // The back view is kept apart from the target's field so that unbind can still remove its
    // listener after nulling the fields.
    viewNativeTitleBarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mExamListEmpty = Utils.findRequiredViewAsType(source, R.id.exam_list_empty, "field 'mExamListEmpty'", LinearLayout.class);
    target.mExamList = Utils.findRequiredViewAsType(source, R.id.exam_list, "field 'mExamList'", RecyclerView.class);
    target.mExamListSmartview = Utils.findRequiredViewAsType(source, R.id.exam_list_smartview, "field 'mExamListSmartview'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ExamListActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNativeTitleBarGuider = null;
    target.mNativeTitleBarText = null;
    target.mNativeTitleBarBack = null;
    target.mExamListEmpty = null;
    target.mExamList = null;
    target.mExamListSmartview = null;

    // Removing the listener means the view no longer holds a reference to the activity through the
    // click callback.
    viewNativeTitleBarBack.setOnClickListener(null);
    viewNativeTitleBarBack = null;
  }
}
