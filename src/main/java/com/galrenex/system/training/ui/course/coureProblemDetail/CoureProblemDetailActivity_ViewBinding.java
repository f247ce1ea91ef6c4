/*
 * Connects CoureProblemDetailActivity to its layout. The constructor looks up each id in source
 * and stores the typed view in the activity's matching field. For eight views it also attaches a
 * listener that hands the tapped view to target.onClick, so onClick has to tell those eight
 * sources apart itself. unbind undoes this exactly once: it forgets the activity, nulls every
 * field it set, and removes each listener through the view references this binding kept. Because a
 * lookup that finds nothing throws instead of returning, the activity's bound fields are all
 * non-null between the two calls.
 */
package com.galrenex.system.training.ui.course.coureProblemDetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the views of CoureProblemDetailActivity by id and routes taps on the like, reply input,
 * sort, pin, head, name, back and expand views to onClick. Every view is required.
 */
public class CoureProblemDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. The constructor sets it and unbind clears it first, so it also
   * records whether the binding is still live.
   */
  private CoureProblemDetailActivity target;

  /**
   * Each of the eight View fields keeps one clickable view so unbind can remove its listener. Six
   * of them, the groups and the bottom input, have no field in the activity and can only be
   * reached from here.
   */
  private View viewCourseProblemDetailLikeGroup;

  private View viewCourseProblemDetailBottomInput;

  private View viewCourseProblemDetailReplyRankGroup;

  private View viewCourseProblemDetailTopGroup;

  private View viewCourseProblemDetailHeadGroup;

  private View viewNativeTitleBarBack;

  private View viewCourseProblemDetailNameGroup;

  private View viewCourseProblemDetailContentOpen;

  /**
   * The local view is reused for every clickable lookup, so each result is saved to its field and
   * given its listener before the next lookup replaces it.
   */
  public CoureProblemDetailActivity_ViewBinding(final CoureProblemDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing from source or
    // the view has another class, and its message uses the description string. A layout change
    // that drops or retypes one of these views therefore fails here at bind time rather than
    // later.
    target.mItemCourseProblemDelect = Utils.findRequiredViewAsType(source, R.id.item_course_problem_delect, "field 'mItemCourseProblemDelect'", TextView.class);
    target.mCourseProblemDetailReplyList = Utils.findRequiredViewAsType(source, R.id.course_problem_detail_reply_list, "field 'mCourseProblemDetailReplyList'", RecyclerView.class);
    target.mCourseProblemDetailTop = Utils.findRequiredViewAsType(source, R.id.course_problem_detail_top, "field 'mCourseProblemDetailTop'", ImageView.class);
    target.mCourseProblemDetailHead = Utils.findRequiredViewAsType(source, R.id.course_problem_detail_head, "field 'mCourseProblemDetailHead'", ImageView.class);
    target.mCourseProblemDetailName = Utils.findRequiredViewAsType(source, R.id.course_problem_detail_name, "field 'mCourseProblemDetailName'", TextView.class);
    target.mCourseProblemDetailLike = Utils.findRequiredViewAsType(source, R.id.course_problem_detail_like, "field 'mCourseProblemDetailLike'", ImageView.class);
    target.mCourseProblemDetailNumber = Utils.findRequiredViewAsType(source, R.id.course_problem_detail_number, "field 'mCourseProblemDetailNumber'", TextView.class);
    target.mCourseProblemDetailStatus = Utils.findRequiredViewAsType(source, R.id.course_problem_detail_status, "field 'mCourseProblemDetailStatus'", TextView.class);
    target.mCourseProblemDetailContentTv = Utils.findRequiredViewAsType(source, R.id.course_problem_detail_content_tv, "field 'mCourseProblemDetailContentTv'", TextView.class);
    // A view that is both a field and a click source is first found untyped. The same reference
    // can then be cast for the field, kept for unbind and given the listener, and the description
    // names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.course_problem_detail_content_open, "field 'mCourseProblemDetailContentOpen' and method 'onClick'");
    target.mCourseProblemDetailContentOpen = Utils.castView(view, R.id.course_problem_detail_content_open, "field 'mCourseProblemDetailContentOpen'", TextView.class);
    viewCourseProblemDetailContentOpen = view;
    // Debounced, so taps landing together reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener forwards to the same onClick, passing the tapped view, so the activity
        // must branch on which view it receives.
        target.onClick(v);
      }
    });
    target.mCourseProblemDetailContentImgs = Utils.findRequiredViewAsType(source, R.id.course_problem_detail_content_imgs, "field 'mCourseProblemDetailContentImgs'", RecyclerView.class);
    target.mCourseProblemDetailTime = Utils.findRequiredViewAsType(source, R.id.course_problem_detail_time, "field 'mCourseProblemDetailTime'", TextView.class);
    target.mCourseProblemDetailReplyNumber = Utils.findRequiredViewAsType(source, R.id.course_problem_detail_reply_number, "field 'mCourseProblemDetailReplyNumber'", TextView.class);
    // The title bar's back arrow follows the same pattern as the expand toggle above: a typed
    // field plus a listener.
    view = Utils.findRequiredView(source, R.id.native_title_bar_back, "field 'mNativeTitleBarBack' and method 'onClick'");
    target.mNativeTitleBarBack = Utils.castView(view, R.id.native_title_bar_back, "field 'mNativeTitleBarBack'", ImageView.class);
    viewNativeTitleBarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mNativeTitleBarText = Utils.findRequiredViewAsType(source, R.id.native_title_bar_text, "field 'mNativeTitleBarText'", TextView.class);
    target.mNativeTitleBarGuider = Utils.findRequiredViewAsType(source, R.id.native_title_bar_guider, "field 'mNativeTitleBarGuider'", TextView.class);
    target.mCourseProblemDetailbottomInputTv = Utils.findRequiredViewAsType(source, R.id.course_problem_detail_bottom_input_tv, "field 'mCourseProblemDetailbottomInputTv'", TextView.class);
    target.mCourseProblemDetailReplyRankType = Utils.findRequiredViewAsType(source, R.id.course_problem_detail_reply_rank_type, "field 'mCourseProblemDetailReplyRankType'", TextView.class);
    target.mCourseProblemDetailReplyEmpt = Utils.findRequiredViewAsType(source, R.id.course_problem_detail_reply_empt, "field 'mCourseProblemDetailReplyEmpt'", LinearLayout.class);
    target.mCourseProblemDetailParent = Utils.findRequiredViewAsType(source, R.id.course_problem_detail_parent, "field 'mCourseProblemDetailParent'", LinearLayout.class);
    target.mCourseProblemDetailIslecturer = Utils.findRequiredViewAsType(source, R.id.course_problem_detail_islecturer, "field 'mCourseProblemDetailIslecturer'", TextView.class);
    // The refresh layout and the nested scroll view are bound as their library types, so the
    // activity can call their own methods without casting.
    target.mCourseProblemDetailReplySmartview = Utils.findRequiredViewAsType(source, R.id.course_problem_detail_reply_smartview, "field 'mCourseProblemDetailReplySmartview'", SmartRefreshLayout.class);
    target.mCourseProblemDetailNestScroll = Utils.findRequiredViewAsType(source, R.id.course_problem_detail_nestscroll, "field 'mCourseProblemDetailNestScroll'", NestedScrollView.class);
    // Lookups described only as "method 'onClick'" set no activity field; the returned view is
    // kept solely in this binding, for unbind.
    view = Utils.findRequiredView(source, R.id.course_problem_detail_like_group, "method 'onClick'");
    viewCourseProblemDetailLikeGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_problem_detail_bottom_input, "method 'onClick'");
    viewCourseProblemDetailBottomInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_problem_detail_reply_rank_group, "method 'onClick'");
    viewCourseProblemDetailReplyRankGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_problem_detail_top_group, "method 'onClick'");
    viewCourseProblemDetailTopGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_problem_detail_head_group, "method 'onClick'");
    viewCourseProblemDetailHeadGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_problem_detail_name_group, "method 'onClick'");
    viewCourseProblemDetailNameGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local before clearing the field lets the rest of unbind null the
    // activity's fields after the binding is already marked cleared.
    CoureProblemDetailActivity target = this.target;
    // A second unbind throws, because target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This drops the activity's references to the bound views. Any activity code that reads these
    // fields after unbind gets null.
    target.mItemCourseProblemDelect = null;
    target.mCourseProblemDetailReplyList = null;
    target.mCourseProblemDetailTop = null;
    target.mCourseProblemDetailHead = null;
    target.mCourseProblemDetailName = null;
    target.mCourseProblemDetailLike = null;
    target.mCourseProblemDetailNumber = null;
    target.mCourseProblemDetailStatus = null;
    target.mCourseProblemDetailContentTv = null;
    target.mCourseProblemDetailContentOpen = null;
    target.mCourseProblemDetailContentImgs = null;
    target.mCourseProblemDetailTime = null;
    target.mCourseProblemDetailReplyNumber = null;
    target.mNativeTitleBarBack = null;
    target.mNativeTitleBarText = null;
    target.mNativeTitleBarGuider = null;
    target.mCourseProblemDetailbottomInputTv = null;
    target.mCourseProblemDetailReplyRankType = null;
    target.mCourseProblemDetailReplyEmpt = null;
    target.mCourseProblemDetailParent = null;
    target.mCourseProblemDetailIslecturer = null;
    target.mCourseProblemDetailReplySmartview = null;
    target.mCourseProblemDetailNestScroll = null;

    // Dropping the listeners stops the views from holding the activity.
    viewCourseProblemDetailLikeGroup.setOnClickListener(null);
    viewCourseProblemDetailLikeGroup = null;
    viewCourseProblemDetailBottomInput.setOnClickListener(null);
    viewCourseProblemDetailBottomInput = null;
    viewCourseProblemDetailReplyRankGroup.setOnClickListener(null);
    viewCourseProblemDetailReplyRankGroup = null;
    viewCourseProblemDetailTopGroup.setOnClickListener(null);
    viewCourseProblemDetailTopGroup = null;
    viewCourseProblemDetailHeadGroup.setOnClickListener(null);
    viewCourseProblemDetailHeadGroup = null;
    viewNativeTitleBarBack.setOnClickListener(null);
    viewNativeTitleBarBack = null;
    viewCourseProblemDetailNameGroup.setOnClickListener(null);
    viewCourseProblemDetailNameGroup = null;
    // The expand toggle and the back arrow were already nulled in the activity above. Their
    // listeners still have to be removed here, through the references this binding saved.
    viewCourseProblemDetailContentOpen.setOnClickListener(null);
    viewCourseProblemDetailContentOpen = null;
  }
}
