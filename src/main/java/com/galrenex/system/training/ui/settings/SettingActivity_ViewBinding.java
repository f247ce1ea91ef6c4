/*
 * Connects SettingActivity's fields and click handling to views in its layout. The constructor
 * looks up each required view by id and stores the typed views into the activity's fields. Clicks
 * on eight views go to the single target.onViewClicked(View), which tells them apart by the view
 * passed in. Each clickable view is also kept in a field here so that unbind() can remove its
 * listener. unbind() may run only once, and after it the activity's bound fields are null.
 */
package com.galrenex.system.training.ui.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrenex.training.R;

/**
 * Holds the activity until unbind(); a null target marks the bindings as cleared.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Each view field below is kept only to detach its click listener in unbind(); five of these
   * views are not assigned to any activity field here.
   */
  private View viewNativeTitleBarBack;

  private View viewSettingLoginout;

  private View viewSettingReleaseVersion;

  private View viewNativeTitleRigthImg;

  private View viewSettingAbout;

  private View viewSettingClearCacheGroup;

  private View viewSettingLanguage;

  private View viewSettingEmpt;

  /**
   * A missing id makes Utils.findRequiredView throw IllegalStateException, and the quoted
   * description names the field or method in that error message; castView likewise fails when the
   * view is not of the stated class.
   */
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    View view;
    target.mNativeTitleBarGuider = Utils.findRequiredViewAsType(source, R.id.native_title_bar_guider, "field 'mNativeTitleBarGuider'", TextView.class);
    target.mNativeTitleBarText = Utils.findRequiredViewAsType(source, R.id.native_title_bar_text, "field 'mNativeTitleBarText'", TextView.class);
    // Views that are both a field and a click source are looked up once as a plain View, cast for
    // the field, then reused for the listener.
    view = Utils.findRequiredView(source, R.id.native_title_bar_back, "field 'mNativeTitleBarBack' and method 'onViewClicked'");
    target.mNativeTitleBarBack = Utils.castView(view, R.id.native_title_bar_back, "field 'mNativeTitleBarBack'", ImageView.class);
    viewNativeTitleBarBack = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier one is
    // still pending, then forwards the view to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSettingVersionName = Utils.findRequiredViewAsType(source, R.id.setting_version_name, "field 'mSettingVersionName'", TextView.class);
    // The id setting_loginout is bound to the field settingSignout; the names differ, so search by
    // id when tracing this view.
    view = Utils.findRequiredView(source, R.id.setting_loginout, "field 'settingSignout' and method 'onViewClicked'");
    target.settingSignout = Utils.castView(view, R.id.setting_loginout, "field 'settingSignout'", TextView.class);
    viewSettingLoginout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A field with no click handler is only assigned, and nothing about it is kept in this
    // binding.
    target.setting_clear_cache_size = Utils.findRequiredViewAsType(source, R.id.setting_clear_cache_size, "field 'setting_clear_cache_size'", TextView.class);
    target.mSettingClearCacheName = Utils.findRequiredViewAsType(source, R.id.setting_clear_cache_name, "field 'mSettingClearCacheName'", TextView.class);
    target.mSettingVersionNameTitle = Utils.findRequiredViewAsType(source, R.id.setting_version_name_title, "field 'mSettingVersionNameTitle'", TextView.class);
    target.mSettingLanguageTitle = Utils.findRequiredViewAsType(source, R.id.setting_language_title, "field 'mSettingLanguageTitle'", TextView.class);
    target.mSettingParent = Utils.findRequiredViewAsType(source, R.id.setting_parent, "field 'mSettingParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.setting_release_version, "field 'mSettingReleaseVersion' and method 'onViewClicked'");
    target.mSettingReleaseVersion = Utils.castView(view, R.id.setting_release_version, "field 'mSettingReleaseVersion'", LinearLayout.class);
    viewSettingReleaseVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSettingReleaseVersionLine = Utils.findRequiredViewAsType(source, R.id.setting_release_version_line, "field 'mSettingReleaseVersionLine'", TextView.class);
    // From here on the views carry only a click handler, and the activity gets no field for them.
    view = Utils.findRequiredView(source, R.id.native_title_rigth_img, "method 'onViewClicked'");
    viewNativeTitleRigthImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_about, "method 'onViewClicked'");
    viewSettingAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_clear_cache_group, "method 'onViewClicked'");
    viewSettingClearCacheGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_language, "method 'onViewClicked'");
    viewSettingLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_empt, "method 'onViewClicked'");
    viewSettingEmpt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the activity's fields to null lets its views be released even if the activity object
    // outlives them.
    target.mNativeTitleBarGuider = null;
    target.mNativeTitleBarText = null;
    target.mNativeTitleBarBack = null;
    target.mSettingVersionName = null;
    target.settingSignout = null;
    target.setting_clear_cache_size = null;
    target.mSettingClearCacheName = null;
    target.mSettingVersionNameTitle = null;
    target.mSettingLanguageTitle = null;
    target.mSettingParent = null;
    target.mSettingReleaseVersion = null;
    target.mSettingReleaseVersionLine = null;

    // Removing each listener drops the anonymous class that refers to the activity, and nulling
    // the field drops this binding's own reference to the view.
    viewNativeTitleBarBack.setOnClickListener(null);
    viewNativeTitleBarBack = null;
    viewSettingLoginout.setOnClickListener(null);
    viewSettingLoginout = null;
    viewSettingReleaseVersion.setOnClickListener(null);
    viewSettingReleaseVersion = null;
    viewNativeTitleRigthImg.setOnClickListener(null);
    viewNativeTitleRigthImg = null;
    viewSettingAbout.setOnClickListener(null);
    viewSettingAbout = null;
    viewSettingClearCacheGroup.setOnClickListener(null);
    viewSettingClearCacheGroup = null;
    viewSettingLanguage.setOnClickListener(null);
    viewSettingLanguage = null;
    viewSettingEmpt.setOnClickListener(null);
    viewSettingEmpt = null;
  }
}
