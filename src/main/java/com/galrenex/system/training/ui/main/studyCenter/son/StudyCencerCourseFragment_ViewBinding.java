/*
 * The constructor looks up each view of the fragment's layout by id inside the source view and
 * stores it in the matching field of the fragment. Four of those views also get a click listener
 * that forwards to the fragment's single onViewClicked. Those four views are kept in fields of
 * this object because unbind nulls the fragment's fields before it removes the listeners. The
 * object moves from bound to cleared exactly once, and a second unbind throws.
 */
package com.galrenex.system.training.ui.main.studyCenter.son;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.galrenex.training.R;
import com.youth.banner.Banner;

public class StudyCencerCourseFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are active. unbind sets it to null, and that is how a repeat call is
   * detected.
   */
  private StudyCencerCourseFragment target;

  /**
   * These four fields keep the views that received click listeners, one each for more-micro,
   * more-courses, add and search-group, in that order.
   */
  private View view7f0800a1;

  private View view7f0800a2;

  private View view7f0800a3;

  private View view7f0800a4;

  /**
   * Each required lookup throws if the id is absent or the view has another type. The quoted text
   * names the field, and where there is one the method, for that error message.
   */
  public StudyCencerCourseFragment_ViewBinding(final StudyCencerCourseFragment target, View source) {
    this.target = target;

    // This one local is reused for all four clickable views, each of which needs both a cast field
    // and a listener.
    View view;
    target.mCourseStudyCenterBanner = Utils.findRequiredViewAsType(source, R.id.course_study_center_banner, "field 'mCourseStudyCenterBanner'", Banner.class);
    target.mCourseStudyCenterTablayout = Utils.findRequiredViewAsType(source, R.id.course_study_center_tablayout, "field 'mCourseStudyCenterTablayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.course_study_center_more_micro, "field 'mCourseStudyCenterMoreMicro' and method 'onViewClicked'");
    target.mCourseStudyCenterMoreMicro = Utils.castView(view, R.id.course_study_center_more_micro, "field 'mCourseStudyCenterMoreMicro'", TextView.class);
    view7f0800a1 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views call the same onViewClicked, so the fragment must tell them
        // apart by the view it is passed.
        target.onViewClicked(p0);
      }
    });
    target.mCourseStudyCenterMoreMicroParent = Utils.findRequiredViewAsType(source, R.id.course_study_center_more_micro_parent, "field 'mCourseStudyCenterMoreMicroParent'", LinearLayout.class);
    target.mCourseStudyCenterMicroList = Utils.findRequiredViewAsType(source, R.id.course_study_center_micro_list, "field 'mCourseStudyCenterMicroList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.course_study_center_more_courses, "field 'mCourseStudyCenterMoreCourses' and method 'onViewClicked'");
    target.mCourseStudyCenterMoreCourses = Utils.castView(view, R.id.course_study_center_more_courses, "field 'mCourseStudyCenterMoreCourses'", TextView.class);
    view7f0800a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCourseStudyCenterOnlineCourseList = Utils.findRequiredViewAsType(source, R.id.course_study_center_online_course_list, "field 'mCourseStudyCenterOnlineCourseList'", RecyclerView.class);
    target.mCourseStudyCenterOnlineCourseListParent = Utils.findRequiredViewAsType(source, R.id.course_study_center_online_course_list_parent, "field 'mCourseStudyCenterOnlineCourseListParent'", LinearLayout.class);
    target.mCourseStudyCenterOnlineCourseListEmpt = Utils.findRequiredViewAsType(source, R.id.course_study_center_online_course_list_empt, "field 'mCourseStudyCenterOnlineCourseListEmpt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.course_study_center_add, "field 'mCourseStudyCenterAdd' and method 'onViewClicked'");
    target.mCourseStudyCenterAdd = Utils.castView(view, R.id.course_study_center_add, "field 'mCourseStudyCenterAdd'", ImageView.class);
    view7f0800a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCourseStudyCenterBarlayout = Utils.findRequiredViewAsType(source, R.id.course_study_center_barlayout, "field 'mCourseStudyCenterBarlayout'", AppBarLayout.class);
    target.mCourseStudyCenterCoordi = Utils.findRequiredViewAsType(source, R.id.course_study_center_coordi, "field 'mCourseStudyCenterCoordi'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.course_study_center_search_group, "field 'mCourseStudyCenterSearchGroup' and method 'onViewClicked'");
    target.mCourseStudyCenterSearchGroup = Utils.castView(view, R.id.course_study_center_search_group, "field 'mCourseStudyCenterSearchGroup'", LinearLayout.class);
    view7f0800a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCourseStudyCenterViewpager = Utils.findRequiredViewAsType(source, R.id.course_study_center_viewpager, "field 'mCourseStudyCenterViewpager'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    StudyCencerCourseFragment target = this.target;
    // A second call throws here instead of failing later on the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are cleared the fragment holds no views of the old layout, and any use of
    // them after unbind finds null.
    target.mCourseStudyCenterBanner = null;
    target.mCourseStudyCenterTablayout = null;
    target.mCourseStudyCenterMoreMicro = null;
    target.mCourseStudyCenterMoreMicroParent = null;
    target.mCourseStudyCenterMicroList = null;
    target.mCourseStudyCenterMoreCourses = null;
    target.mCourseStudyCenterOnlineCourseList = null;
    target.mCourseStudyCenterOnlineCourseListParent = null;
    target.mCourseStudyCenterOnlineCourseListEmpt = null;
    target.mCourseStudyCenterAdd = null;
    target.mCourseStudyCenterBarlayout = null;
    target.mCourseStudyCenterCoordi = null;
    target.mCourseStudyCenterSearchGroup = null;
    target.mCourseStudyCenterViewpager = null;

    // The listeners are removed through the saved views, since the fragment's own fields were
    // nulled above.
    view7f0800a1.setOnClickListener(null);
    view7f0800a1 = null;
    view7f0800a2.setOnClickListener(null);
    view7f0800a2 = null;
    view7f0800a3.setOnClickListener(null);
    view7f0800a3 = null;
    view7f0800a4.setOnClickListener(null);
    view7f0800a4 = null;
  }
}
