/*
 * Connects the period search fragment to its inflated layout: the constructor looks up six views
 * by id, stores them in the fragment's fields and routes debounced clicks on the course_list_type
 * view to the fragment's onViewClicked, and unbind clears those fields and the listener again. The
 * constructor runs once per inflated layout, and unbind can run only once for each binding.
 */
package com.galrenex.system.training.ui.search.searchresult.period;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchPeriodFragment_ViewBinding implements Unbinder {
  private SearchPeriodFragment target;

  /**
   * Kept apart from the fragment's fields so unbind can still detach the click listener after
   * those fields are nulled.
   */
  private View viewCourseListType;

  public SearchPeriodFragment_ViewBinding(final SearchPeriodFragment target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error raised when the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.course_list_type, "field 'mCourseListRank' and method 'onViewClicked'");
    target.mCourseListRank = Utils.castView(view, R.id.course_list_type, "field 'mCourseListRank'", TextView.class);
    viewCourseListType = view;
    // Debounced so that rapid repeated taps do not all reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCourseListRecycle = Utils.findRequiredViewAsType(source, R.id.course_list_recycle, "field 'mCourseListRecycle'", RecyclerView.class);
    target.mCourseListRecycleEmpt = Utils.findRequiredViewAsType(source, R.id.course_list_recycle_empt, "field 'mCourseListRecycleEmpt'", LinearLayout.class);
    target.mCourseListRecycleSmartview = Utils.findRequiredViewAsType(source, R.id.course_list_recycle_smartview, "field 'mCourseListRecycleSmartview'", SmartRefreshLayout.class);
    target.mCourseListRecycleEmptTv = Utils.findRequiredViewAsType(source, R.id.course_list_recycle_empt_tv, "field 'mCourseListRecycleEmptTv'", TextView.class);
    target.mCourseListTypeGroup = Utils.findRequiredViewAsType(source, R.id.course_list_type_group, "field 'mCourseListTypeGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchPeriodFragment target = this.target;
    // Clearing target first makes a second unbind call fail here instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCourseListRank = null;
    target.mCourseListRecycle = null;
    target.mCourseListRecycleEmpt = null;
    target.mCourseListRecycleSmartview = null;
    target.mCourseListRecycleEmptTv = null;
    target.mCourseListTypeGroup = null;

    // Removing the listener drops the view's reference to the fragment.
    viewCourseListType.setOnClickListener(null);
    viewCourseListType = null;
  }
}
