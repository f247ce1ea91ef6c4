/*
 * Binds the fragment's annotated view fields and its onViewClicked handler to views in the
 * inflated layout, and clears them all again in unbind.
 */
package com.galrenex.system.training.ui.search.searchresult.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchActivityFragment_ViewBinding implements Unbinder {
  private SearchActivityFragment target;

  /**
   * Both clickable views are kept so unbind can remove their listeners.
   */
  private View viewCourseListRank;

  private View viewCourseListType;

  public SearchActivityFragment_ViewBinding(final SearchActivityFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, and the description names the field and
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.course_list_rank, "field 'mCourseListRank' and method 'onViewClicked'");
    target.mCourseListRank = Utils.castView(view, R.id.course_list_rank, "field 'mCourseListRank'", TextView.class);
    viewCourseListRank = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_list_type, "field 'mCourseListType' and method 'onViewClicked'");
    target.mCourseListType = Utils.castView(view, R.id.course_list_type, "field 'mCourseListType'", TextView.class);
    viewCourseListType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The remaining views have no click handler, so they are looked up and cast in one step.
    target.mCourseListRecycleEmpt = Utils.findRequiredViewAsType(source, R.id.course_list_recycle_empt, "field 'mCourseListRecycleEmpt'", LinearLayout.class);
    target.mCourseListRecycle = Utils.findRequiredViewAsType(source, R.id.course_list_recycle, "field 'mCourseListRecycle'", RecyclerView.class);
    target.mCourseListRecycleSmartview = Utils.findRequiredViewAsType(source, R.id.course_list_recycle_smartview, "field 'mCourseListRecycleSmartview'", SmartRefreshLayout.class);
    target.mCourseListRecycleEmptTv = Utils.findRequiredViewAsType(source, R.id.course_list_recycle_empt_tv, "field 'mCourseListRecycleEmptTv'", TextView.class);
    target.mCourseListTypeGroup = Utils.findRequiredViewAsType(source, R.id.course_list_type_group, "field 'mCourseListTypeGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchActivityFragment target = this.target;
    // A second call to unbind throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment drop its references to the destroyed view hierarchy.
    target.mCourseListRank = null;
    target.mCourseListType = null;
    target.mCourseListRecycleEmpt = null;
    target.mCourseListRecycle = null;
    target.mCourseListRecycleSmartview = null;
    target.mCourseListRecycleEmptTv = null;
    target.mCourseListTypeGroup = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the fragment.
    viewCourseListRank.setOnClickListener(null);
    viewCourseListRank = null;
    viewCourseListType.setOnClickListener(null);
    viewCourseListType = null;
  }
}
