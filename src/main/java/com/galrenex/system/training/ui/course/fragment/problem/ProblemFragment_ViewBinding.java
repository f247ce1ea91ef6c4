/*
 * Connects ProblemFragment's view fields to its layout and detaches them again. The constructor
 * looks up each view by id and casts it to the field's type. It keeps the three tappable views in
 * its own fields, each with a click listener that calls target.onClick. unbind clears the
 * fragment's fields, removes those listeners and drops the target, so it is meant to be called
 * once when the layout is torn down.
 */
package com.galrenex.system.training.ui.course.fragment.problem;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the views of ProblemFragment by id and routes taps on the hottest and newest sorts and
 * the filter group to onClick. Every view is required.
 */
public class ProblemFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and used there to detect a second call.
   */
  private ProblemFragment target;

  /**
   * The tappable views are kept here untyped, only so unbind can remove their listeners.
   */
  private View viewCourseDetailProblemHottest;

  private View viewCourseDetailProblemNewest;

  private View viewCourseDetailProblemRankGroup;

  public ProblemFragment_ViewBinding(final ProblemFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type fails with an exception whose text carries the
    // description string.
    target.mCourseDetailProblemSmartview = Utils.findRequiredViewAsType(source, R.id.course_detail_problem_smartview, "field 'mCourseDetailProblemSmartview'", SmartRefreshLayout.class);
    target.mCourseDetailProblemList = Utils.findRequiredViewAsType(source, R.id.course_detail_problem_list, "field 'mCourseDetailProblemList'", RecyclerView.class);
    target.mCourseDetailProbleRankType = Utils.findRequiredViewAsType(source, R.id.course_detail_problem_rank_type, "field 'mCourseDetailProbleRankType'", TextView.class);
    // Views with a click handler are found untyped first and then cast for the field, so the same
    // instance can also take the listener.
    view = Utils.findRequiredView(source, R.id.course_detail_problem_rank_group, "field 'mCourseDetailProbleRankGroup' and method 'onClick'");
    target.mCourseDetailProbleRankGroup = Utils.castView(view, R.id.course_detail_problem_rank_group, "field 'mCourseDetailProbleRankGroup'", LinearLayout.class);
    viewCourseDetailProblemRankGroup = view;
    // Debounced, so taps landing together reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCourseDetailProbleHotGroup = Utils.findRequiredViewAsType(source, R.id.course_detail_problem_hotgroup, "field 'mCourseDetailProbleHotGroup'", LinearLayout.class);
    target.mCourseDetailProbleEmpt = Utils.findRequiredViewAsType(source, R.id.course_detail_problem_empt, "field 'mCourseDetailProbleEmpt'", LinearLayout.class);
    target.mCourseDetailProblemCount = Utils.findRequiredViewAsType(source, R.id.course_detail_problem_count, "field 'mCourseDetailProblemCount'", TextView.class);
    target.mCourseDetailProblemParent = Utils.findRequiredViewAsType(source, R.id.course_detail_problem_parent, "field 'mCourseDetailProblemParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.course_detail_problem_hottest, "field 'mCourseDetailProblemHottest' and method 'onClick'");
    target.mCourseDetailProblemHottest = Utils.castView(view, R.id.course_detail_problem_hottest, "field 'mCourseDetailProblemHottest'", TextView.class);
    viewCourseDetailProblemHottest = view;
    // Uses the same debounced routing as the rank group; onClick receives the tapped view and can
    // tell the sorts apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_detail_problem_newest, "field 'mCourseDetailProblemNewest' and method 'onClick'");
    target.mCourseDetailProblemNewest = Utils.castView(view, R.id.course_detail_problem_newest, "field 'mCourseDetailProblemNewest'", TextView.class);
    viewCourseDetailProblemNewest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before this.target is cleared, so the fragment's fields can
    // still be reset below.
    ProblemFragment target = this.target;
    // A second unbind throws, because target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field leaves the fragment with no references into the torn-down layout.
    target.mCourseDetailProblemSmartview = null;
    target.mCourseDetailProblemList = null;
    target.mCourseDetailProbleRankType = null;
    target.mCourseDetailProbleRankGroup = null;
    target.mCourseDetailProbleHotGroup = null;
    target.mCourseDetailProbleEmpt = null;
    target.mCourseDetailProblemCount = null;
    target.mCourseDetailProblemParent = null;
    target.mCourseDetailProblemHottest = null;
    target.mCourseDetailProblemNewest = null;

    // Dropping the listeners stops the views from holding the fragment.
    viewCourseDetailProblemHottest.setOnClickListener(null);
    // The binding drops its own reference once the listener is removed.
    viewCourseDetailProblemHottest = null;
    viewCourseDetailProblemNewest.setOnClickListener(null);
    viewCourseDetailProblemNewest = null;
    viewCourseDetailProblemRankGroup.setOnClickListener(null);
    viewCourseDetailProblemRankGroup = null;
  }
}
