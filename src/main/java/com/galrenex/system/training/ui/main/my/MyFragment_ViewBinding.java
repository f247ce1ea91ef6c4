/*
 * Connects a MyFragment to its inflated layout. The constructor looks up each required view by id,
 * casts it to the field's type, stores it on the fragment and attaches click listeners; unbind
 * reverses all of that. All six clickable views forward to the fragment's onViewClicked with the
 * clicked view. Each clickable view is also kept in a field of this binding, so unbind can remove
 * its listener, including for the two views that have no field on the fragment. unbind can run
 * only once; a second call throws.
 */
package com.galrenex.system.training.ui.main.my;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrenex.training.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that is how a repeated unbind is
   * detected.
   */
  private MyFragment target;

  /**
   * This and the following view fields keep the clickable views so that unbind can detach their
   * listeners.
   */
  private View certificateMoreView;

  private View feedbackView;

  private View settingApprovalView;

  private View messageGroupView;

  private View moreView;

  private View settingGroupView;

  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or if the view is not of the
    // given class; the quoted description names the field in that error.
    target.mNativeTitleBarGuider = Utils.findRequiredViewAsType(source, R.id.native_title_bar_guider, "field 'mNativeTitleBarGuider'", TextView.class);
    target.mMyfragmentMyHead = Utils.findRequiredViewAsType(source, R.id.myfragment_my_head, "field 'mMyfragmentMyHead'", CircleImageView.class);
    target.mMyfragmentMyName = Utils.findRequiredViewAsType(source, R.id.myfragment_my_name, "field 'mMyfragmentMyName'", TextView.class);
    target.mMyfragmentMyDepartment = Utils.findRequiredViewAsType(source, R.id.myfragment_my_department, "field 'mMyfragmentMyDepartment'", TextView.class);
    target.mMyRecentlyLayout = Utils.findRequiredView(source, R.id.my_recently_layout, "field 'mMyRecentlyLayout'");
    target.mMyfragmentMyRecentlyList = Utils.findRequiredViewAsType(source, R.id.myfragment_my_recently_list, "field 'mMyfragmentMyRecentlyList'", RecyclerView.class);
    target.mMyfragmentMyRecentlyListEmpt = Utils.findRequiredViewAsType(source, R.id.myfragment_my_recently_list_empt, "field 'mMyfragmentMyRecentlyListEmpt'", TextView.class);
    target.mMyfragmentMyTeacher = Utils.findRequiredViewAsType(source, R.id.myfragment_my_teacher, "field 'mMyfragmentMyTeacher'", TextView.class);
    target.mMyCertificateLayout = Utils.findRequiredView(source, R.id.my_certificate_layout, "field 'mMyCertificateLayout'");
    target.mMyfragmentMyCertificate = Utils.findRequiredViewAsType(source, R.id.myfragment_my_certificate, "field 'mMyfragmentMyCertificate'", TextView.class);
    // The view is looked up once and then used both for the typed field and for the listener. The
    // description names both, so a missing id reports the field and the method.
    view=Utils.findRequiredView(source, R.id.myfragment_my_certificate_more, "field 'mMyfragmentMyCertificateMore' and method 'onViewClicked'");
    target.mMyfragmentMyCertificateMore = Utils.castView(view, R.id.myfragment_my_certificate_more, "field 'mMyfragmentMyCertificateMore'", TextView.class);
    certificateMoreView = view;
    // DebouncingOnClickListener ignores further clicks posted in the same frame as an accepted
    // one, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mMyfragmentMyCertificateList = Utils.findRequiredViewAsType(source, R.id.myfragment_my_certificate_list, "field 'mMyfragmentMyCertificateList'", RecyclerView.class);
    target.mMyfragmentMyCertificateListEmpt = Utils.findRequiredViewAsType(source, R.id.myfragment_my_certificate_list_empt, "field 'mMyfragmentMyCertificateListEmpt'", TextView.class);
    view=Utils.findRequiredView(source, R.id.myfragment_my_feedback_group, "field 'mMyFeedbackLayout' and method 'onViewClicked'");
    // The feedback group is stored as a plain View, so no cast is needed.
    target.mMyFeedbackLayout = view;
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mMyFeedbackLayoutLine = Utils.findRequiredViewAsType(source, R.id.myfragment_my_feedback_group_line, "field 'mMyFeedbackLayoutLine'", FrameLayout.class);
    view=Utils.findRequiredView(source, R.id.myfragment_my_setting_approval, "field 'mSettingApproval' and method 'onViewClicked'");
    target.mSettingApproval = Utils.castView(view, R.id.myfragment_my_setting_approval, "field 'mSettingApproval'", RelativeLayout.class);
    settingApprovalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSettingApprovalLine = Utils.findRequiredViewAsType(source, R.id.myfragment_my_setting_group_line, "field 'mSettingApprovalLine'", FrameLayout.class);
    view=Utils.findRequiredView(source, R.id.my_message_group, "field 'mMyMessageGroup' and method 'onViewClicked'");
    target.mMyMessageGroup = Utils.castView(view, R.id.my_message_group, "field 'mMyMessageGroup'", RelativeLayout.class);
    messageGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mMyMessage = Utils.findRequiredViewAsType(source, R.id.my_message, "field 'mMyMessage'", ImageView.class);
    target.mMyMessageRedpoint = Utils.findRequiredViewAsType(source, R.id.my_message_redpoint, "field 'mMyMessageRedpoint'", ImageView.class);
    // This view and the setting group are bound only for clicks; the fragment has no field for
    // them, and they are reachable later only through moreView and settingGroupView.
    view=Utils.findRequiredView(source, R.id.myfragment_my_more, "method 'onViewClicked'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view=Utils.findRequiredView(source, R.id.myfragment_my_setting_group, "method 'onViewClicked'");
    settingGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    // Because target is cleared first, a second unbind fails immediately instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are nulled so that it keeps no references to these views once it is
    // unbound.
    target.mNativeTitleBarGuider = null;
    target.mMyfragmentMyHead = null;
    target.mMyfragmentMyName = null;
    target.mMyfragmentMyDepartment = null;
    target.mMyRecentlyLayout = null;
    target.mMyfragmentMyRecentlyList = null;
    target.mMyfragmentMyRecentlyListEmpt = null;
    target.mMyfragmentMyTeacher = null;
    target.mMyCertificateLayout = null;
    target.mMyfragmentMyCertificate = null;
    target.mMyfragmentMyCertificateMore = null;
    target.mMyfragmentMyCertificateList = null;
    target.mMyfragmentMyCertificateListEmpt = null;
    target.mMyFeedbackLayout = null;
    target.mMyFeedbackLayoutLine = null;
    target.mSettingApproval = null;
    target.mSettingApprovalLine = null;
    target.mMyMessageGroup = null;
    target.mMyMessage = null;
    target.mMyMessageRedpoint = null;

    // The listeners are removed because each one captures the fragment; if they stayed attached,
    // the views would keep the fragment reachable.
    certificateMoreView.setOnClickListener(null);
    certificateMoreView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    settingApprovalView.setOnClickListener(null);
    settingApprovalView = null;
    messageGroupView.setOnClickListener(null);
    messageGroupView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    settingGroupView.setOnClickListener(null);
    settingGroupView = null;
  }
}
