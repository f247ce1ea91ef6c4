/*
 * Wires AboutActivity to its layout: the constructor finds each required view in source, stores it
 * in the activity field, and gives the four clickable views a DebouncingOnClickListener that
 * forwards to onViewClicked. The clickable views are also kept here so unbind can clear their
 * listeners. unbind works once: it nulls target, the activity fields and the listeners, and a
 * second call throws.
 */
package com.galrenex.system.training.ui.about;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrenex.training.R;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private AboutActivity target;

  private View backView;

  private View officialWebsiteView;

  private View icpView;

  private View privacyAgreementView;

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the view is missing or of
    // another type.
    target.mNativeTitleBarGuider = Utils.findRequiredViewAsType(source, R.id.native_title_bar_guider, "field 'mNativeTitleBarGuider'", TextView.class);
    target.mNativeTitleBarText = Utils.findRequiredViewAsType(source, R.id.native_title_bar_text, "field 'mNativeTitleBarText'", TextView.class);
    // One lookup serves both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.native_title_bar_back, "field 'mNativeTitleBarBack' and method 'onViewClicked'");
    target.mNativeTitleBarBack = Utils.castView(view, R.id.native_title_bar_back, "field 'mNativeTitleBarBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAboutAppVersion = Utils.findRequiredViewAsType(source, R.id.about_app_version, "field 'mAboutAppVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_officical_website, "field 'mSettingOfficicalWebsite' and method 'onViewClicked'");
    target.mSettingOfficicalWebsite = Utils.castView(view, R.id.setting_officical_website, "field 'mSettingOfficicalWebsite'", TextView.class);
    officialWebsiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_icp, "field 'mSettingIcp' and method 'onViewClicked'");
    target.mSettingIcp = Utils.castView(view, R.id.setting_icp, "field 'mSettingIcp'", TextView.class);
    icpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The privacy entry has no field in the activity, only a click handler, so its view is held
    // only here.
    view = Utils.findRequiredView(source, R.id.setting_privacy_agreement, "method 'onViewClicked'");
    privacyAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind fails rather than clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNativeTitleBarGuider = null;
    target.mNativeTitleBarText = null;
    target.mNativeTitleBarBack = null;
    target.mAboutAppVersion = null;
    target.mSettingOfficicalWebsite = null;
    target.mSettingIcp = null;

    // Clearing the listeners removes the views' references to the activity.
    backView.setOnClickListener(null);
    backView = null;
    officialWebsiteView.setOnClickListener(null);
    officialWebsiteView = null;
    icpView.setOnClickListener(null);
    icpView = null;
    privacyAgreementView.setOnClickListener(null);
    privacyAgreementView = null;
  }
}
