/*
 * Connects the share search fragment to its inflated layout: the constructor looks up six views by
 * id into the fragment's fields and sends debounced clicks on both the rank and the type view to
 * onViewClicked, which tells them apart by id. unbind clears the fields and both listeners, and it
 * can run only once per binding.
 */
package com.galrenex.system.training.ui.search.searchresult.share;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchShareFragment_ViewBinding implements Unbinder {
  private SearchShareFragment target;

  /**
   * Both clickable views are kept here so unbind can remove their listeners after the fragment's
   * fields are nulled.
   */
  private View viewCourseListRank;

  private View viewCourseListType;

  public SearchShareFragment_ViewBinding(final SearchShareFragment target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error raised when the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.course_list_rank, "field 'mCourseListRank' and method 'onViewClicked'");
    target.mCourseListRank = Utils.castView(view, R.id.course_list_rank, "field 'mCourseListRank'", TextView.class);
    viewCourseListRank = view;
    // Debounced so that rapid repeated taps do not all reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_list_type, "field 'mCourseListType' and method 'onViewClicked'");
    target.mCourseListType = Utils.castView(view, R.id.course_list_type, "field 'mCourseListType'", TextView.class);
    viewCourseListType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCourseListRecycleEmpt = Utils.findRequiredViewAsType(source, R.id.course_list_recycle_empt, "field 'mCourseListRecycleEmpt'", LinearLayout.class);
    target.mCourseListRecycle = Utils.findRequiredViewAsType(source, R.id.course_list_recycle, "field 'mCourseListRecycle'", RecyclerView.class);
    target.mCourseListRecycleSmartview = Utils.findRequiredViewAsType(source, R.id.course_list_recycle_smartview, "field 'mCourseListRecycleSmartview'", SmartRefreshLayout.class);
    target.mCourseListRecycleEmptTv = Utils.findRequiredViewAsType(source, R.id.course_list_recycle_empt_tv, "field 'mCourseListRecycleEmptTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchShareFragment target = this.target;
    // A second call fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCourseListRank = null;
    target.mCourseListType = null;
    target.mCourseListRecycleEmpt = null;
    target.mCourseListRecycle = null;
    target.mCourseListRecycleSmartview = null;
    target.mCourseListRecycleEmptTv = null;

    // Removing the listeners drops the views' references to the fragment.
    viewCourseListRank.setOnClickListener(null);
    viewCourseListRank = null;
    viewCourseListType.setOnClickListener(null);
    viewCourseListType = null;
  }
}
