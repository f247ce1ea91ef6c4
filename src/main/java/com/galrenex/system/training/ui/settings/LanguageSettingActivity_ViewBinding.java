/*
 * Binds LanguageSettingActivity's annotated view fields to views found under a source view, and
 * routes clicks on four of them to onViewClicked. The constructor looks up each required view by
 * id and casts it to its field's type. For each clickable view it also keeps a reference and
 * installs a DebouncingOnClickListener. unbind reverses this: it nulls the activity's fields,
 * removes the listeners and drops the kept references. A second call to unbind throws.
 */
package com.galrenex.system.training.ui.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrenex.training.R;

public class LanguageSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private LanguageSettingActivity target;

  /**
   * Clickable views are kept separately from the activity's fields so unbind can still remove
   * their listeners after clearing those fields.
   */
  private View viewNativeTitleBarBack;

  private View viewNativeTitleRigthTv;

  private View viewLanguageChinese;

  private View viewLanguageEnglish;

  public LanguageSettingActivity_ViewBinding(final LanguageSettingActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the view is missing or has
    // another type.
    target.mNativeTitleBarGuider = Utils.findRequiredViewAsType(source, R.id.native_title_bar_guider, "field 'mNativeTitleBarGuider'", TextView.class);
    target.mNativeTitleBarText = Utils.findRequiredViewAsType(source, R.id.native_title_bar_text, "field 'mNativeTitleBarText'", TextView.class);
    // The view is looked up and cast in two steps because the same view object also gets a click
    // listener below.
    view = Utils.findRequiredView(source, R.id.native_title_bar_back, "field 'mNativeTitleBarBack' and method 'onViewClicked'");
    target.mNativeTitleBarBack = Utils.castView(view, R.id.native_title_bar_back, "field 'mNativeTitleBarBack'", ImageView.class);
    viewNativeTitleBarBack = view;
    // The debouncing listener ignores a click that follows another too closely, so a fast double
    // tap is delivered once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same method, which tells them apart by view id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.native_title_rigth_tv, "field 'mNativeTitleRigthTv' and method 'onViewClicked'");
    target.mNativeTitleRigthTv = Utils.castView(view, R.id.native_title_rigth_tv, "field 'mNativeTitleRigthTv'", TextView.class);
    viewNativeTitleRigthTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.language_chinese, "field 'mLanguageChinese' and method 'onViewClicked'");
    target.mLanguageChinese = Utils.castView(view, R.id.language_chinese, "field 'mLanguageChinese'", CheckBox.class);
    viewLanguageChinese = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.language_english, "field 'mLanguageEnglish' and method 'onViewClicked'");
    target.mLanguageEnglish = Utils.castView(view, R.id.language_english, "field 'mLanguageEnglish'", CheckBox.class);
    viewLanguageEnglish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LanguageSettingActivity target = this.target;
    // Guards against unbinding twice; the second call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNativeTitleBarGuider = null;
    target.mNativeTitleBarText = null;
    target.mNativeTitleBarBack = null;
    target.mNativeTitleRigthTv = null;
    target.mLanguageChinese = null;
    target.mLanguageEnglish = null;

    // Each listener is removed so these views no longer hold a reference back to the activity.
    viewNativeTitleBarBack.setOnClickListener(null);
    viewNativeTitleBarBack = null;
    viewNativeTitleRigthTv.setOnClickListener(null);
    viewNativeTitleRigthTv = null;
    viewLanguageChinese.setOnClickListener(null);
    viewLanguageChinese = null;
    viewLanguageEnglish.setOnClickListener(null);
    viewLanguageEnglish = null;
  }
}
