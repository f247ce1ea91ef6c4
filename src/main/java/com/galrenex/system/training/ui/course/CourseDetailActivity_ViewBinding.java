/*
 * Connects CourseDetailActivity to its layout. The constructor looks up each view by resource id
 * inside source, casts it to the declared type and stores it in the matching field of the
 * activity. For the clickable views it also installs a listener that forwards the click to
 * target.onViewClicked, and keeps the view in a field of this binding. unbind clears every
 * activity field, removes those listeners and drops the target. This makes the binding single-use:
 * a second unbind throws IllegalStateException.
 */
package com.galrenex.system.training.ui.course;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysator.riverchief.framework.util.ControlScrollViewPager;
import com.cysator.riverchief.framework.util.ScrollWebview;
import com.google.android.material.tabs.TabLayout;
import com.galrenex.aliyunplayer.aliYuPlayer.widget.AliyunVodPlayerView;
import com.galrenex.training.R;

import www.linwg.org.lib.LCardView;

public class CourseDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private CourseDetailActivity target;

  /**
   * Each View field of this kind holds one clickable view only so that unbind can remove its click
   * listener. The activity's own field for the same view is nulled separately.
   */
  private View imgBackView;

  private View imgDelectView;

  private View enterStudyView;

  private View shareView;

  private View concernView;

  private View applyStudyView;

  private View signView;

  private View cancelApplyView;

  private View addAgendaView;

  private View singleAddAgendaView;

  private View bottomInputView;

  /**
   * Every lookup goes through Utils.findRequiredView, findRequiredViewAsType or castView. These
   * throw IllegalStateException naming the quoted field when the id is missing from source or the
   * view has another type. A layout change that drops or retypes one of these ids therefore fails
   * here, not later with a null field.
   */
  public CourseDetailActivity_ViewBinding(final CourseDetailActivity target, View source) {
    this.target = target;

    // Reused for each clickable view. The view is found untyped first, so the same instance can be
    // cast into the activity field, stored for unbind and given a listener.
    View view;
    target.mCourseDetailVideoGroup = Utils.findRequiredViewAsType(source, R.id.course_detail_video_group, "field 'mCourseDetailVideoGroup'", LinearLayout.class);
    target.mCourseDetailParent = Utils.findRequiredViewAsType(source, R.id.course_detail_parent, "field 'mCourseDetailParent'", LinearLayout.class);
    target.mCourseDetailVideoTitleGuider = Utils.findRequiredViewAsType(source, R.id.course_detail_video_title_guider, "field 'mCourseDetailVideoTitleGuider'", TextView.class);
    target.mNativeTitleBarGuider = Utils.findRequiredViewAsType(source, R.id.native_title_bar_guider, "field 'mNativeTitleBarGuider'", TextView.class);
    view = Utils.findRequiredView(source, R.id.course_detail_img_back, "field 'mNativeTitleBarBack' and method 'onViewClicked'");
    target.mNativeTitleBarBack = Utils.castView(view, R.id.course_detail_img_back, "field 'mNativeTitleBarBack'", ImageView.class);
    imgBackView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a double tap does not run onViewClicked twice. Every clickable view calls the
    // same onViewClicked and passes the clicked view as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The course_detail_img_delect view is cast to TextView. If its layout element becomes another
    // type, castView throws.
    view = Utils.findRequiredView(source, R.id.course_detail_img_delect, "field 'mCourseDetailImgDelect' and method 'onViewClicked'");
    target.mCourseDetailImgDelect = Utils.castView(view, R.id.course_detail_img_delect, "field 'mCourseDetailImgDelect'", TextView.class);
    imgDelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCourseDetailTitle = Utils.findRequiredViewAsType(source, R.id.course_detail_title, "field 'mCourseDetailTitle'", RelativeLayout.class);
    target.mCourseDetailTablayout = Utils.findRequiredViewAsType(source, R.id.course_detail_tablayout, "field 'mCourseDetailTablayout'", TabLayout.class);
    target.mLineTablayout = Utils.findRequiredViewAsType(source, R.id.line_tablayout, "field 'mLineTablayout'", TextView.class);
    // ControlScrollViewPager and the other custom types below must be the exact classes declared
    // in the layout, or the cast fails.
    target.mCourseDetailViewpager = Utils.findRequiredViewAsType(source, R.id.course_detail_viewpager, "field 'mCourseDetailViewpager'", ControlScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.course_detail_enter_study, "field 'mCourseDetailEnterStudy' and method 'onViewClicked'");
    target.mCourseDetailEnterStudy = Utils.castView(view, R.id.course_detail_enter_study, "field 'mCourseDetailEnterStudy'", TextView.class);
    enterStudyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_detail_share, "field 'mCourseDetailShare' and method 'onViewClicked'");
    target.mCourseDetailShare = Utils.castView(view, R.id.course_detail_share, "field 'mCourseDetailShare'", LinearLayout.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_detail_concern, "field 'mCourseDetailConcern' and method 'onViewClicked'");
    target.mCourseDetailConcern = Utils.castView(view, R.id.course_detail_concern, "field 'mCourseDetailConcern'", LinearLayout.class);
    concernView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCourseDetailCover = Utils.findRequiredViewAsType(source, R.id.course_detail_cover, "field 'mCourseDetailCover'", ImageView.class);
    target.mCourseDetailBottomParent = Utils.findRequiredViewAsType(source, R.id.training_detail_bottom_parent, "field 'mCourseDetailBottomParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.training_detail_apply_study, "field 'mTrainingDetailApplyStudy' and method 'onViewClicked'");
    target.mTrainingDetailApplyStudy = Utils.castView(view, R.id.training_detail_apply_study, "field 'mTrainingDetailApplyStudy'", TextView.class);
    applyStudyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTrainingDetailQuestionnaire = Utils.findRequiredViewAsType(source, R.id.training_detail_questionnaire, "field 'mTrainingDetailQuestionnaire'", TextView.class);
    target.mTrainingDetailQuestionnairePre = Utils.findRequiredViewAsType(source, R.id.training_detail_questionnaire_before, "field 'mTrainingDetailQuestionnairePre'", TextView.class);
    // The field name getmTrainingDetailRetryExamPre is used as it stands in the activity. Renaming
    // it there means changing this line, the quoted name used in error messages, and the matching
    // line in unbind.
    target.getmTrainingDetailRetryExamPre = Utils.findRequiredViewAsType(source, R.id.training_detail_retryExam_before, "field 'getmTrainingDetailRetryExamPre'", TextView.class);
    target.mTrainingDetailExam = Utils.findRequiredViewAsType(source, R.id.training_detail_exam, "field 'mTrainingDetailExam'", TextView.class);
    target.mTrainingDetailExamPre = Utils.findRequiredViewAsType(source, R.id.training_detail_exam_before, "field 'mTrainingDetailExamPre'", TextView.class);
    target.mTrainingDetailMore = Utils.findRequiredViewAsType(source, R.id.training_detail_more, "field 'mTrainingDetailMore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.training_detail_sign_tv, "field 'mTrainingDetailSignTv' and method 'onViewClicked'");
    target.mTrainingDetailSignTv = Utils.castView(view, R.id.training_detail_sign_tv, "field 'mTrainingDetailSignTv'", TextView.class);
    signView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mDetailBottomParent = Utils.findRequiredViewAsType(source, R.id.detail_bottom_parent, "field 'mDetailBottomParent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.training_detail_cancel_apply, "field 'mTrainingDetailCancelApply' and method 'onViewClicked'");
    target.mTrainingDetailCancelApply = Utils.castView(view, R.id.training_detail_cancel_apply, "field 'mTrainingDetailCancelApply'", TextView.class);
    cancelApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The player view is bound like any other field; this binding sets no listener on it.
    target.mAlivideoPlayerVideo = Utils.findRequiredViewAsType(source, R.id.alivideo_player_video, "field 'mAlivideoPlayerVideo'", AliyunVodPlayerView.class);
    view = Utils.findRequiredView(source, R.id.training_detail_add_agenda, "field 'mTrainingDetailAddAgenda' and method 'onViewClicked'");
    target.mTrainingDetailAddAgenda = Utils.castView(view, R.id.training_detail_add_agenda, "field 'mTrainingDetailAddAgenda'", TextView.class);
    addAgendaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.training_detail_single_add_agenda, "field 'mTrainingDetailSingleAddAgenda' and method 'onViewClicked'");
    target.mTrainingDetailSingleAddAgenda = Utils.castView(view, R.id.training_detail_single_add_agenda, "field 'mTrainingDetailSingleAddAgenda'", TextView.class);
    singleAddAgendaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mAlivideoPlayerVideoWaterbg = Utils.findRequiredViewAsType(source, R.id.alivideo_player_video_waterbg, "field 'mAlivideoPlayerVideoWaterbg'", TextView.class);
    target.mAlivideoPlayerVideoWaterbgQuan = Utils.findRequiredViewAsType(source, R.id.alivideo_player_video_waterbg_quanping, "field 'mAlivideoPlayerVideoWaterbgQuan'", TextView.class);
    target.mTrainingDetailRetryExam = Utils.findRequiredViewAsType(source, R.id.training_detail_retryExam, "field 'mTrainingDetailRetryExam'", TextView.class);
    view = Utils.findRequiredView(source, R.id.training_detail_bottom_input, "field 'mTrainingDetailBottomInput' and method 'onViewClicked'");
    // The bottom input is an LCardView that takes clicks as a whole. The questionnaire and exam
    // TextViews above get no listener here.
    target.mTrainingDetailBottomInput = Utils.castView(view, R.id.training_detail_bottom_input, "field 'mTrainingDetailBottomInput'", LCardView.class);
    bottomInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The last two fields are plain lookups with no click handling.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.rich_edit_webview, "field 'mWebView'", ScrollWebview.class);
    target.mTvTakeNotes = Utils.findRequiredViewAsType(source, R.id.tv_take_notes, "field 'mTvTakeNotes'", TextView.class);
  }

  /**
   * Order matters here. The target is read and cleared first, so a second call finds null and
   * throws before it touches any field.
   */
  @Override
  public void unbind() {
    CourseDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity no longer holds references to the bound views, and code in the
    // activity must not use these fields.
    target.mCourseDetailVideoGroup = null;
    target.mCourseDetailParent = null;
    target.mCourseDetailVideoTitleGuider = null;
    target.mNativeTitleBarGuider = null;
    target.mNativeTitleBarBack = null;
    target.mCourseDetailImgDelect = null;
    target.mCourseDetailTitle = null;
    target.mCourseDetailTablayout = null;
    target.mLineTablayout = null;
    target.mCourseDetailViewpager = null;
    target.mCourseDetailEnterStudy = null;
    target.mCourseDetailShare = null;
    target.mCourseDetailConcern = null;
    target.mCourseDetailCover = null;
    target.mCourseDetailBottomParent = null;
    target.mTrainingDetailApplyStudy = null;
    target.mTrainingDetailQuestionnaire = null;
    target.mTrainingDetailQuestionnairePre = null;
    target.getmTrainingDetailRetryExamPre = null;
    target.mTrainingDetailExam = null;
    target.mTrainingDetailExamPre = null;
    target.mTrainingDetailMore = null;
    target.mTrainingDetailSignTv = null;
    target.mDetailBottomParent = null;
    target.mTrainingDetailCancelApply = null;
    target.mAlivideoPlayerVideo = null;
    target.mTrainingDetailAddAgenda = null;
    target.mTrainingDetailSingleAddAgenda = null;
    target.mAlivideoPlayerVideoWaterbg = null;
    target.mAlivideoPlayerVideoWaterbgQuan = null;
    target.mTrainingDetailRetryExam = null;
    target.mTrainingDetailBottomInput = null;
    target.mWebView = null;
    target.mTvTakeNotes = null;

    // Listeners are removed from the views themselves because each listener refers to the target
    // activity, and a view that outlives the binding would otherwise keep that activity reachable.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgDelectView.setOnClickListener(null);
    imgDelectView = null;
    enterStudyView.setOnClickListener(null);
    enterStudyView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    concernView.setOnClickListener(null);
    concernView = null;
    applyStudyView.setOnClickListener(null);
    applyStudyView = null;
    signView.setOnClickListener(null);
    signView = null;
    cancelApplyView.setOnClickListener(null);
    cancelApplyView = null;
    addAgendaView.setOnClickListener(null);
    addAgendaView = null;
    singleAddAgendaView.setOnClickListener(null);
    singleAddAgendaView = null;
    bottomInputView.setOnClickListener(null);
    bottomInputView = null;
  }
}
