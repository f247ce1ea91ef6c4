/*
 * Wires MyCertificateActivity's @BindView fields and @OnClick handler to views found by id under a
 * source view. Every annotated field is looked up with the required-view helpers. The three
 * clickable views get debounced listeners that forward to activity.onClick, and the binding keeps
 * references to them. unbind reverses all of this: it nulls the activity's view fields, detaches
 * the three listeners and drops its own references. It can run only once.
 */
package com.galrenex.system.training.ui.certificate;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysator.riverchief.framework.util.edit.ClearEditText;
import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyCertificateActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value marks the binding as already
   * released.
   */
  private MyCertificateActivity activity;

  /**
   * The three views with click listeners are kept here so unbind can remove exactly the listeners
   * this binding installed.
   */
  private View nativeTitleBarBackView;

  private View nativeTitleRightImgView;

  private View searchCancelView;

  public MyCertificateActivity_ViewBinding(MyCertificateActivity activity, View source) {
    this.activity = activity;

    // findRequiredViewAsType fails when the id is absent from source or the view has a different
    // type. A layout lacking any of these ids therefore cannot be bound.
    activity.mNativeTitleBarGuider = Utils.findRequiredViewAsType(source, R.id.native_title_bar_guider, "field 'mNativeTitleBarGuider'", TextView.class);
    activity.mNativeTitleBarText = Utils.findRequiredViewAsType(source, R.id.native_title_bar_text, "field 'mNativeTitleBarText'", TextView.class);
    View view;
    // Clickable views are found untyped first so the same View can be both cast into the field and
    // stored for listener removal.
    view = Utils.findRequiredView(source, R.id.native_title_bar_back, "field 'mNativeTitleBarBack' and method 'onClick'");
    activity.mNativeTitleBarBack = Utils.castView(view, R.id.native_title_bar_back, "field 'mNativeTitleBarBack'", ImageView.class);
    nativeTitleBarBackView = view;
    // The listener passes the clicked view through unchanged, so onClick's switch on view.getId()
    // picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.native_title_rigth_img, "field 'mNativeTitleRigthImg' and method 'onClick'");
    activity.mNativeTitleRigthImg = Utils.castView(view, R.id.native_title_rigth_img, "field 'mNativeTitleRigthImg'", ImageView.class);
    nativeTitleRightImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    activity.mNativeTitleRigthTv = Utils.findRequiredViewAsType(source, R.id.native_title_rigth_tv, "field 'mNativeTitleRigthTv'", TextView.class);
    activity.mTitleParent = Utils.findRequiredViewAsType(source, R.id.title_parent, "field 'mTitleParent'", LinearLayout.class);
    activity.mSearchTitleBarGuider = Utils.findRequiredViewAsType(source, R.id.search_title_bar_guider, "field 'mSearchTitleBarGuider'", TextView.class);
    activity.mSearchTopSearch = Utils.findRequiredViewAsType(source, R.id.search_top_search, "field 'mSearchTopSearch'", ClearEditText.class);
    activity.mSearchSearchGroup = Utils.findRequiredViewAsType(source, R.id.search_search_group, "field 'mSearchSearchGroup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.search_top_cancel, "field 'mSearchTopCancel' and method 'onClick'");
    activity.mSearchTopCancel = Utils.castView(view, R.id.search_top_cancel, "field 'mSearchTopCancel'", TextView.class);
    searchCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    activity.mSearchTitleBarParent = Utils.findRequiredViewAsType(source, R.id.search_title_bar_parent, "field 'mSearchTitleBarParent'", LinearLayout.class);
    activity.mMyCertificateEmpytImg = Utils.findRequiredViewAsType(source, R.id.my_certificate_empyt_img, "field 'mMyCertificateEmpytImg'", ImageView.class);
    activity.mMyCertificateEmptTv = Utils.findRequiredViewAsType(source, R.id.my_certificate_empt_tv, "field 'mMyCertificateEmptTv'", TextView.class);
    activity.mMyCertificateListRecycleEmpt = Utils.findRequiredViewAsType(source, R.id.my_certificate_list_recycle_empt, "field 'mMyCertificateListRecycleEmpt'", LinearLayout.class);
    activity.mMyCertificateListRecycle = Utils.findRequiredViewAsType(source, R.id.my_certificate_list_recycle, "field 'mMyCertificateListRecycle'", RecyclerView.class);
    activity.mMyCertificateListRecycleSmartview = Utils.findRequiredViewAsType(source, R.id.my_certificate_list_recycle_smartview, "field 'mMyCertificateListRecycleSmartview'", SmartRefreshLayout.class);
  }

  /**
   * Clears the target fields before removing listeners. After this, the activity's view fields are
   * null and must not be used.
   */
  @Override
  public void unbind() {
    MyCertificateActivity target = this.activity;
    // A second unbind call finds activity already null and fails here, before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.mNativeTitleBarGuider = null;
    target.mNativeTitleBarText = null;
    target.mNativeTitleBarBack = null;
    target.mNativeTitleRigthImg = null;
    target.mNativeTitleRigthTv = null;
    target.mTitleParent = null;
    target.mSearchTitleBarGuider = null;
    target.mSearchTopSearch = null;
    target.mSearchSearchGroup = null;
    target.mSearchTopCancel = null;
    target.mSearchTitleBarParent = null;
    target.mMyCertificateEmpytImg = null;
    target.mMyCertificateEmptTv = null;
    target.mMyCertificateListRecycleEmpt = null;
    target.mMyCertificateListRecycle = null;
    target.mMyCertificateListRecycleSmartview = null;

    // Removing each listener drops the anonymous listener's reference to the activity, and nulling
    // the field drops the binding's reference to the view.
    nativeTitleBarBackView.setOnClickListener(null);
    nativeTitleBarBackView = null;
    nativeTitleRightImgView.setOnClickListener(null);
    nativeTitleRightImgView = null;
    searchCancelView.setOnClickListener(null);
    searchCancelView = null;
  }
}
