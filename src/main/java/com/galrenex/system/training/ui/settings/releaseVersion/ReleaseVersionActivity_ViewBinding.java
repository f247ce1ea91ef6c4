/*
 * Looks up the views that ReleaseVersionActivity uses by id and stores them into its fields.
 * Clicks on the back arrow and the commit button go to target.onClick(View), which switches on the
 * view id. unbind() reverses this once: it nulls the activity's fields, removes the two listeners
 * and drops the views kept for that purpose. A second call throws IllegalStateException.
 */
package com.galrenex.system.training.ui.settings.releaseVersion;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysator.riverchief.framework.util.edit.ClearEditText;
import com.kyleduo.switchbutton.SwitchButton;
import com.galrenex.training.R;

public class ReleaseVersionActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), which is how a repeated unbind() is detected.
   */
  private ReleaseVersionActivity target;

  /**
   * Kept only so unbind() can clear this view's click listener.
   */
  private View viewNativeTitleBarBack;

  private View viewReleaseCommit;

  /**
   * A missing id or a view of the wrong class makes the ButterKnife Utils helpers throw
   * IllegalStateException, naming the field or method from the quoted description.
   */
  public ReleaseVersionActivity_ViewBinding(ReleaseVersionActivity target, View source) {
    this.target = target;

    View view;
    target.mNativeTitleBarGuider = Utils.findRequiredViewAsType(source, R.id.native_title_bar_guider, "field 'mNativeTitleBarGuider'", TextView.class);
    target.mNativeTitleBarText = Utils.findRequiredViewAsType(source, R.id.native_title_bar_text, "field 'mNativeTitleBarText'", TextView.class);
    // The back arrow is looked up once and used both as the mNativeTitleBarBack field and as a
    // click source.
    view = Utils.findRequiredView(source, R.id.native_title_bar_back, "field 'mNativeTitleBarBack' and method 'onClick'");
    target.mNativeTitleBarBack = Utils.castView(view, R.id.native_title_bar_back, "field 'mNativeTitleBarBack'", ImageView.class);
    viewNativeTitleBarBack = view;
    // The debouncing listener drops repeat clicks before they reach onClick, which then also
    // applies ClickUtils.isValidClick().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mNativeTitleRigthImg = Utils.findRequiredViewAsType(source, R.id.native_title_rigth_img, "field 'mNativeTitleRigthImg'", ImageView.class);
    target.mNativeTitleRigthTv = Utils.findRequiredViewAsType(source, R.id.native_title_rigth_tv, "field 'mNativeTitleRigthTv'", TextView.class);
    target.mTitleParent = Utils.findRequiredViewAsType(source, R.id.title_parent, "field 'mTitleParent'", LinearLayout.class);
    target.mReleaseCersionAppversioncode = Utils.findRequiredViewAsType(source, R.id.release_cersion_appversioncode, "field 'mReleaseCersionAppversioncode'", TextView.class);
    target.mReleaseCersionAppversionname = Utils.findRequiredViewAsType(source, R.id.release_cersion_appversionname, "field 'mReleaseCersionAppversionname'", TextView.class);
    target.mReleaseCersionAppurl = Utils.findRequiredViewAsType(source, R.id.release_cersion_appurl, "field 'mReleaseCersionAppurl'", TextView.class);
    target.mReleaseCersionForcedUpdate = Utils.findRequiredViewAsType(source, R.id.release_cersion_forced_update, "field 'mReleaseCersionForcedUpdate'", TextView.class);
    // The three edit fields and the switch bound here are what commitUpdate reads when the commit
    // button is pressed.
    target.mReleaseCersionAppversioncodeEdit = Utils.findRequiredViewAsType(source, R.id.release_cersion_appversioncode_edit, "field 'mReleaseCersionAppversioncodeEdit'", ClearEditText.class);
    target.mReleaseCersionAppversionnameEdit = Utils.findRequiredViewAsType(source, R.id.release_cersion_appversionname_edit, "field 'mReleaseCersionAppversionnameEdit'", ClearEditText.class);
    target.mReleaseCersionAppurlEdit = Utils.findRequiredViewAsType(source, R.id.release_cersion_appurl_edit, "field 'mReleaseCersionAppurlEdit'", ClearEditText.class);
    target.mReleaseCersionForcedUpdateEdit = Utils.findRequiredViewAsType(source, R.id.release_cersion_forced_update_edit, "field 'mReleaseCersionForcedUpdateEdit'", SwitchButton.class);
    // The commit button has no field in the activity; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.release_commit, "method 'onClick'");
    viewReleaseCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ReleaseVersionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind() fails at the check above.
    this.target = null;

    target.mNativeTitleBarGuider = null;
    target.mNativeTitleBarText = null;
    target.mNativeTitleBarBack = null;
    target.mNativeTitleRigthImg = null;
    target.mNativeTitleRigthTv = null;
    target.mTitleParent = null;
    target.mReleaseCersionAppversioncode = null;
    target.mReleaseCersionAppversionname = null;
    target.mReleaseCersionAppurl = null;
    target.mReleaseCersionForcedUpdate = null;
    target.mReleaseCersionAppversioncodeEdit = null;
    target.mReleaseCersionAppversionnameEdit = null;
    target.mReleaseCersionAppurlEdit = null;
    target.mReleaseCersionForcedUpdateEdit = null;

    // Removing the listeners drops the anonymous classes that refer to the activity.
    viewNativeTitleBarBack.setOnClickListener(null);
    viewNativeTitleBarBack = null;
    viewReleaseCommit.setOnClickListener(null);
    viewReleaseCommit = null;
  }
}
