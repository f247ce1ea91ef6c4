/*
 * Connects a CourseListActivity to the views of its layout. The constructor looks up each required
 * view under source, casts it to the field's type and stores it on the target. Taps on the
 * title-bar back image go through a debouncing listener, which drops rapid repeat taps, to
 * target.onViewClicked. unbind undoes all of this and may run only once per binding.
 */
package com.galrenex.system.training.ui.course.courseList;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysator.riverchief.framework.util.edit.ClearEditText;
import com.google.android.material.tabs.TabLayout;
import com.galrenex.training.R;

public class CourseListActivity_ViewBinding implements Unbinder {
  private CourseListActivity target;

  /**
   * Kept apart from the target's field so that unbind can still detach the click listener after
   * the target's fields have been nulled.
   */
  private View nativeTitleBarBackView;

  public CourseListActivity_ViewBinding(final CourseListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view is of another type, and the
    // message names the field, so a layout mismatch fails at bind time.
    target.mNativeTitleBarGuider = Utils.findRequiredViewAsType(source, R.id.native_title_bar_guider, "field 'mNativeTitleBarGuider'", TextView.class);
    target.mNativeTitleBarText = Utils.findRequiredViewAsType(source, R.id.native_title_bar_text, "field 'mNativeTitleBarText'", TextView.class);
    // The back image needs both a field and a click handler, so it is fetched once as a plain View
    // and then cast, and that same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.native_title_bar_back, "field 'mNativeTitleBarBack' and method 'onViewClicked'");
    target.mNativeTitleBarBack = Utils.castView(view, R.id.native_title_bar_back, "field 'mNativeTitleBarBack'", ImageView.class);
    nativeTitleBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mNativeTitleRigthImg = Utils.findRequiredViewAsType(source, R.id.native_title_rigth_img, "field 'mNativeTitleRigthImg'", ImageView.class);
    target.mCourseListTopSearch = Utils.findRequiredViewAsType(source, R.id.course_list_top_search, "field 'mCourseListTopSearch'", ClearEditText.class);
    target.mCourseListSearchGroup = Utils.findRequiredViewAsType(source, R.id.course_list_search_group, "field 'mCourseListSearchGroup'", LinearLayout.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.search_result_viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CourseListActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNativeTitleBarGuider = null;
    target.mNativeTitleBarText = null;
    target.mNativeTitleBarBack = null;
    target.mNativeTitleRigthImg = null;
    target.mCourseListTopSearch = null;
    target.mCourseListSearchGroup = null;
    target.tablayout = null;
    target.viewPager = null;

    nativeTitleBarBackView.setOnClickListener(null);
    nativeTitleBarBackView = null;
  }
}
