/*
 * Binds a CommonWebActivity's view fields to the views found under a given root, and wires three
 * of them to the activity's onViewClicked. The constructor does every lookup and listener setup at
 * once, and unbind later reverses it by nulling each field on the activity and removing the three
 * click listeners. Between the two calls the instance keeps the target and the three clickable
 * views, and unbind can succeed only once per binding.
 */
package com.galrenex.system.training.ui.web;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysator.riverchief.framework.util.ScrollWebview;
import com.galrenex.training.R;

public class CommonWebActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind, which sets it to null so a second unbind can be detected.
   */
  private CommonWebActivity target;

  /**
   * The back, right-image and refresh views are kept here only so unbind can detach their click
   * listeners.
   */
  private View backView;

  private View rightImgView;

  private View freshView;

  public CommonWebActivity_ViewBinding(final CommonWebActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception quoting the given field description if the id is missing
    // from source or the view has another type, so every id bound here must exist in the layout.
    target.mParentView = Utils.findRequiredViewAsType(source, R.id.activity_review_file_parent, "field 'mParentView'", FrameLayout.class);
    target.mNativeTitleBarGuider = Utils.findRequiredViewAsType(source, R.id.native_title_bar_guider, "field 'mNativeTitleBarGuider'", TextView.class);
    target.mNativeTitleBarText = Utils.findRequiredViewAsType(source, R.id.native_title_bar_text, "field 'mNativeTitleBarText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.native_title_bar_back, "field 'mNativeTitleBarBack' and method 'onViewClicked'");
    target.mNativeTitleBarBack = Utils.castView(view, R.id.native_title_bar_back, "field 'mNativeTitleBarBack'", ImageView.class);
    backView = view;
    // Rapid repeat taps are dropped by the debouncing listener. A tap that gets through is passed
    // to onViewClicked with the tapped view, so the activity tells the three buttons apart by the
    // view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // This follows the same pattern as the back button: one lookup, a typed cast, a stored
    // reference and a listener that forwards to the shared onViewClicked.
    view = Utils.findRequiredView(source, R.id.native_title_rigth_img, "field 'mNativeTitleRigthImg' and method 'onViewClicked'");
    target.mNativeTitleRigthImg = Utils.castView(view, R.id.native_title_rigth_img, "field 'mNativeTitleRigthImg'", ImageView.class);
    rightImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mNativeTitleRigthTv = Utils.findRequiredViewAsType(source, R.id.native_title_rigth_tv, "field 'mNativeTitleRigthTv'", TextView.class);
    target.mTitleParent = Utils.findRequiredViewAsType(source, R.id.title_parent, "field 'mTitleParent'", LinearLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.activity_review_file_web, "field 'mWebView'", ScrollWebview.class);
    view = Utils.findRequiredView(source, R.id.activity_review_file_fresh, "field 'webviewFresh' and method 'onViewClicked'");
    target.webviewFresh = Utils.castView(view, R.id.activity_review_file_fresh, "field 'webviewFresh'", TextView.class);
    freshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.webviewDelectImg = Utils.findRequiredViewAsType(source, R.id.activity_review_file_delect, "field 'webviewDelectImg'", TextView.class);
    target.loadingGroup = Utils.findRequiredViewAsType(source, R.id.activity_review_file_loadong_group, "field 'loadingGroup'", LinearLayout.class);
    target.h5loading = Utils.findRequiredViewAsType(source, R.id.activity_review_file_loading, "field 'h5loading'", ImageView.class);
    target.webParent = Utils.findRequiredViewAsType(source, R.id.activity_review_file_web_parent, "field 'webParent'", FrameLayout.class);
    target.fullParent = Utils.findRequiredViewAsType(source, R.id.activity_review_file_web_full, "field 'fullParent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CommonWebActivity target = this.target;
    // A second call throws instead of doing nothing, because the first call already cleared the
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParentView = null;
    target.mNativeTitleBarGuider = null;
    target.mNativeTitleBarText = null;
    target.mNativeTitleBarBack = null;
    target.mNativeTitleRigthImg = null;
    target.mNativeTitleRigthTv = null;
    target.mTitleParent = null;
    target.mWebView = null;
    target.webviewFresh = null;
    target.webviewDelectImg = null;
    target.loadingGroup = null;
    target.h5loading = null;
    target.webParent = null;
    target.fullParent = null;

    // Each listener is removed before its stored view is dropped, so the anonymous listeners,
    // which capture the target, no longer reach the activity.
    backView.setOnClickListener(null);
    backView = null;
    rightImgView.setOnClickListener(null);
    rightImgView = null;
    freshView.setOnClickListener(null);
    freshView = null;
  }
}
