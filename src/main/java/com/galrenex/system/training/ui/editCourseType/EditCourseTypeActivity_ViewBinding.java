/*
 * Connects EditCourseTypeActivity to its layout. The constructor looks up each bound view by id in
 * the source view, casts it to the field's type and stores it on the activity. It also attaches
 * debounced click listeners to the cancel, sure and commit views, each calling onViewClicked.
 * unbind undoes this once, clearing the fields and listeners so the views stop referring to the
 * activity.
 */
package com.galrenex.system.training.ui.editCourseType;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrenex.training.R;

/**
 * EditCourseTypeActivity_ViewBinding
 *
 */
public class EditCourseTypeActivity_ViewBinding implements Unbinder {

  private EditCourseTypeActivity target;
  private View viewCancel;
  private View viewSure;
  private View viewCommit;

  /**
   * Lookups are required ones: a missing id or a wrong view type fails here, and the quoted text
   * names the field or method that was being bound.
   */
  public EditCourseTypeActivity_ViewBinding(final EditCourseTypeActivity target, View source) {
    this.target = target;

    View view;
    target.mNativeTitleBarGuider = Utils.findRequiredViewAsType(source,
        R.id.native_title_bar_guider,
        "field 'mNativeTitleBarGuider'", TextView.class);
    target.mEditCourseTypeList = Utils.findRequiredViewAsType(source,
        R.id.edit_course_type_list,
        "field 'mEditCourseTypeList'", RecyclerView.class);
    target.mEditCourseTypeNumber = Utils.findRequiredViewAsType(source,
        R.id.edit_course_type_number,
        "field 'mEditCourseTypeNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_course_type_sure,
        "field 'mEditCourseTypeSure' and method 'onViewClicked'");
    target.mEditCourseTypeSure = Utils.castView(view, R.id.edit_course_type_sure,
        "field 'mEditCourseTypeSure'", TextView.class);
    viewSure = view;
    // A debouncing listener drops further clicks until the current one has been handled, so a
    // double tap does not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_course_type_commit,
        "field 'mEditCourseTypeCommit' and method 'onViewClicked'");
    target.mEditCourseTypeCommit = Utils.castView(view, R.id.edit_course_type_commit,
        "field 'mEditCourseTypeCommit'", TextView.class);
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onViewClicked(v);
      }
    });
    target.mEditCourseTypeTips = Utils.findRequiredViewAsType(source, R.id.edit_course_type_tips,
        "field 'mEditCourseTypeTips'", TextView.class);
    // The cancel view only gets a listener, since the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.edit_course_type_cancel,
        "method 'onViewClicked'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target and then nulling it makes a second unbind fail with this exception instead of
    // touching cleared references.
    EditCourseTypeActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mNativeTitleBarGuider = null;
    target.mEditCourseTypeList = null;
    target.mEditCourseTypeNumber = null;
    target.mEditCourseTypeSure = null;
    target.mEditCourseTypeCommit = null;
    target.mEditCourseTypeTips = null;

    // Removing the listeners stops the views from holding the anonymous classes that reference the
    // activity.
    viewSure.setOnClickListener(null);
    viewSure = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
