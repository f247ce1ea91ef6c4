/*
 * Binds the ten view fields of a MoocWebActivity to the views under a given root, and clears them
 * again on unbind. This binding registers no click listeners, so nothing has to be detached; the
 * activity sets its own back listener in initView.
 */
package com.galrenex.system.training.ui.web;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysator.riverchief.framework.util.ScrollWebview;
import com.galrenex.training.R;

public class MoocWebActivity_ViewBinding implements Unbinder {
  private MoocWebActivity target;

  /**
   * Every lookup is required: a missing id or a view of another type fails with an exception
   * naming the field, so the layout must contain all ten ids, including the progress bar.
   */
  public MoocWebActivity_ViewBinding(MoocWebActivity target, View source) {
    this.target = target;

    target.mNativeTitleBarGuider = Utils.findRequiredViewAsType(source, R.id.native_title_bar_guider, "field 'mNativeTitleBarGuider'", TextView.class);
    target.mNativeTitleBarText = Utils.findRequiredViewAsType(source, R.id.native_title_bar_text, "field 'mNativeTitleBarText'", TextView.class);
    target.mNativeTitleBarBack = Utils.findRequiredViewAsType(source, R.id.native_title_bar_back, "field 'mNativeTitleBarBack'", ImageView.class);
    target.mNativeTitleRigthImg = Utils.findRequiredViewAsType(source, R.id.native_title_rigth_img, "field 'mNativeTitleRigthImg'", ImageView.class);
    target.mNativeTitleRigthTv = Utils.findRequiredViewAsType(source, R.id.native_title_rigth_tv, "field 'mNativeTitleRigthTv'", TextView.class);
    target.mTitleParent = Utils.findRequiredViewAsType(source, R.id.title_parent, "field 'mTitleParent'", LinearLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.activity_review_file_web, "field 'mWebView'", ScrollWebview.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.activity_review_file_progressbar, "field 'mProgressbar'", ProgressBar.class);
    target.webParent = Utils.findRequiredViewAsType(source, R.id.activity_review_file_web_parent, "field 'webParent'", FrameLayout.class);
    target.fullParent = Utils.findRequiredViewAsType(source, R.id.activity_review_file_web_full, "field 'fullParent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MoocWebActivity target = this.target;
    // unbind works once per binding; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNativeTitleBarGuider = null;
    target.mNativeTitleBarText = null;
    target.mNativeTitleBarBack = null;
    target.mNativeTitleRigthImg = null;
    target.mNativeTitleRigthTv = null;
    target.mTitleParent = null;
    target.mWebView = null;
    // Once this is cleared, the activity's null checks on mProgressbar skip progress updates from
    // late WebView callbacks.
    target.mProgressbar = null;
    target.webParent = null;
    target.fullParent = null;
  }
}
