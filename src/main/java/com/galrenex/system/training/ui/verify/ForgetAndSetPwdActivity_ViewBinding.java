/*
 * Connects ForgetAndSetPwdActivity to its layout. The constructor looks up each view by id and
 * stores it in the activity's matching field. For the back arrow, get-code button, finish button
 * and country row it also keeps the view and attaches a debounced click listener that forwards to
 * onViewClicked, which then branches on the view id. unbind reverses this: it clears the fields
 * and detaches the four listeners, and it can run only once.
 */
package com.galrenex.system.training.ui.verify;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysator.riverchief.framework.util.edit.ClearEditText;
import com.galrenex.training.R;

public class ForgetAndSetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as cleared.
   */
  private ForgetAndSetPwdActivity target;

  /**
   * The four views with click listeners are kept so unbind can detach their listeners.
   */
  private View viewNativeTitleBarBack;

  private View viewVerifyTime;

  private View viewFinish;

  private View viewCountryGroup;

  public ForgetAndSetPwdActivity_ViewBinding(final ForgetAndSetPwdActivity target, View source) {
    this.target = target;

    View view;
    // The quoted descriptions only feed the exception message thrown when a required view is
    // missing or has the wrong type.
    target.mNativeTitleBarGuider = Utils.findRequiredViewAsType(source, R.id.native_title_bar_guider, "field 'mNativeTitleBarGuider'", TextView.class);
    target.mNativeTitleBarText = Utils.findRequiredViewAsType(source, R.id.native_title_bar_text, "field 'mNativeTitleBarText'", TextView.class);
    // Looked up once as a plain view so the same object is both stored in the field and given the
    // click listener.
    view = Utils.findRequiredView(source, R.id.native_title_bar_back, "field 'mNativeTitleBarBack' and method 'onViewClicked'");
    target.mNativeTitleBarBack = Utils.castView(view, R.id.native_title_bar_back, "field 'mNativeTitleBarBack'", ImageView.class);
    viewNativeTitleBarBack = view;
    // DebouncingOnClickListener drops clicks that arrive right after another, then hands the view
    // to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPhoneGroup = Utils.findRequiredViewAsType(source, R.id.phone_group, "field 'mPhoneGroup'", LinearLayout.class);
    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.portal_settingpwd_change_account_input, "field 'mPhoneEt'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.portal_settingpwd_change_verify_time, "field 'mVerityTimeTv' and method 'onViewClicked'");
    target.mVerityTimeTv = Utils.castView(view, R.id.portal_settingpwd_change_verify_time, "field 'mVerityTimeTv'", TextView.class);
    viewVerifyTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mVerifyCodeGroup = Utils.findRequiredViewAsType(source, R.id.verify_code_group, "field 'mVerifyCodeGroup'", LinearLayout.class);
    target.mVerifyCodeEt = Utils.findRequiredViewAsType(source, R.id.portal_settingpwd_verify_code_input, "field 'mVerifyCodeEt'", ClearEditText.class);
    target.mNewPwdEt = Utils.findRequiredViewAsType(source, R.id.portal_settingpwd_newpsw_input, "field 'mNewPwdEt'", ClearEditText.class);
    target.mNewPwdEyeCb = Utils.findRequiredViewAsType(source, R.id.portal_settingpwd_newpsw_input_chebox, "field 'mNewPwdEyeCb'", CheckBox.class);
    target.mNewRepeatPwdEt = Utils.findRequiredViewAsType(source, R.id.portal_settingpwd_repeatpsw_input, "field 'mNewRepeatPwdEt'", ClearEditText.class);
    target.mNewRepeatPwdEyeCb = Utils.findRequiredViewAsType(source, R.id.portal_settingpwd_repeatpsw_input_chebox, "field 'mNewRepeatPwdEyeCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.portal_settingpwd_finish, "field 'mFinishBt' and method 'onViewClicked'");
    target.mFinishBt = Utils.castView(view, R.id.portal_settingpwd_finish, "field 'mFinishBt'", TextView.class);
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCountryCodeview = Utils.findRequiredViewAsType(source, R.id.portal_settingpwd_change_country_code, "field 'mCountryCodeview'", TextView.class);
    // The country row gets only a click listener; no activity field holds it, and its label is
    // bound separately as mCountryCodeview.
    view = Utils.findRequiredView(source, R.id.portal_settingpwd_change_country_group, "method 'onViewClicked'");
    viewCountryGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetAndSetPwdActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNativeTitleBarGuider = null;
    target.mNativeTitleBarText = null;
    target.mNativeTitleBarBack = null;
    target.mPhoneGroup = null;
    target.mPhoneEt = null;
    target.mVerityTimeTv = null;
    target.mVerifyCodeGroup = null;
    target.mVerifyCodeEt = null;
    target.mNewPwdEt = null;
    target.mNewPwdEyeCb = null;
    target.mNewRepeatPwdEt = null;
    target.mNewRepeatPwdEyeCb = null;
    target.mFinishBt = null;
    target.mCountryCodeview = null;

    // Removing the listeners stops further clicks from reaching an activity that no longer has its
    // views.
    viewNativeTitleBarBack.setOnClickListener(null);
    viewNativeTitleBarBack = null;
    viewVerifyTime.setOnClickListener(null);
    viewVerifyTime = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewCountryGroup.setOnClickListener(null);
    viewCountryGroup = null;
  }
}
