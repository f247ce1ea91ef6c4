/*
 * Connects SearchCourseFragment's view fields and click handler to a layout. The constructor looks
 * up each required id in the source view and stores the view in the matching field. It also gives
 * the order and directory labels a DebouncingOnClickListener that calls onViewClicked. unbind
 * reverses this by nulling the fields and removing both listeners. It clears the target reference
 * first, so a second unbind throws IllegalStateException.
 */
package com.galrenex.system.training.ui.search.searchresult.course;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchCourseFragment_ViewBinding implements Unbinder {
  private SearchCourseFragment target;

  /**
   * Kept so that unbind can remove the listener set on this view; typeView serves the same purpose
   * for the directory label.
   */
  private View rankView;

  private View typeView;

  public SearchCourseFragment_ViewBinding(final SearchCourseFragment target, View source) {
    this.target = target;

    // findRequiredView throws with the given message when the id is not in the source view, so
    // binding fails fast on a layout that lacks any of these views.
    View view =
        Utils.findRequiredView(source, R.id.course_list_rank, "field 'mCourseListRank' and method 'onViewClicked'");
    target.mCourseListRank = Utils.castView(view, R.id.course_list_rank, "field 'mCourseListRank'", TextView.class);
    rankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view =
        Utils.findRequiredView(source, R.id.course_list_type, "field 'mCourseListType' and method 'onViewClicked'");
    target.mCourseListType = Utils.castView(view, R.id.course_list_type, "field 'mCourseListType'", TextView.class);
    typeView = view;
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
    SearchCourseFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mCourseListRank = null;
    target.mCourseListType = null;
    target.mCourseListRecycle = null;
    target.mCourseListRecycleEmpt = null;
    target.mCourseListRecycleSmartview = null;
    target.mCourseListRecycleEmptTv = null;
    target.mCourseListTypeGroup = null;

    rankView.setOnClickListener(null);
    rankView = null;
    typeView.setOnClickListener(null);
    typeView = null;

  }
}
