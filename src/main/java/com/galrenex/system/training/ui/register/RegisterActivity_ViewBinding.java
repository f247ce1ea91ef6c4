/*
 * Binds RegisterActivity's seven view fields from a source hierarchy and sends clicks on the back
 * arrow, country-code row and Next button to onViewClicked. Each lookup throws, naming the field,
 * if the view is missing or has the wrong type, so a layout without one of these IDs fails when it
 * is bound rather than later. unbind sets the fields to null, removes the three listeners it
 * added, and throws if called a second time.
 */
package com.galrenex.system.training.ui.register;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysator.riverchief.framework.util.edit.ClearEditText;
import com.galrenex.training.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * The three click targets are stored here so unbind can remove their listeners after the
   * activity fields are cleared.
   */
  private View backView;

  private View countryGroupView;

  private View nextView;

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // The title text has no click handler on this screen, so it is bound by type alone.
    target.mNativeTitleBarGuider = Utils.findRequiredViewAsType(source, R.id.native_title_bar_guider, "field 'mNativeTitleBarGuider'", TextView.class);
    target.mNativeTitleBarText = Utils.findRequiredViewAsType(source, R.id.native_title_bar_text, "field 'mNativeTitleBarText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.native_title_bar_back, "field 'mNativeTitleBarBack' and method 'onViewClicked'");
    target.mNativeTitleBarBack = Utils.castView(view, R.id.native_title_bar_back, "field 'mNativeTitleBarBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_mobile_country_group, "field 'mRegisterMobileCountryCodeGroup' and method 'onViewClicked'");
    target.mRegisterMobileCountryCodeGroup = Utils.castView(view, R.id.register_mobile_country_group, "field 'mRegisterMobileCountryCodeGroup'", LinearLayout.class);
    countryGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRegisterMobileCountryCode = Utils.findRequiredViewAsType(source, R.id.register_mobile_country_code, "field 'mRegisterMobileCountryCode'", TextView.class);
    // Bound as ClearEditText, so the view with this ID in the layout must be that class or a
    // subclass, or the type check fails.
    target.mLoginMobileEt = Utils.findRequiredViewAsType(source, R.id.login_mobile, "field 'mLoginMobileEt'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.next_bt, "field 'mNextBt' and method 'onViewClicked'");
    target.mNextBt = Utils.castView(view, R.id.next_bt, "field 'mNextBt'", TextView.class);
    nextView = view;
    // While the text watcher keeps mNextBt disabled, Android does not deliver clicks to it, so
    // this listener does not fire.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // The local copy lets the fields be cleared after this.target is set to null; a repeated call
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNativeTitleBarGuider = null;
    target.mNativeTitleBarText = null;
    target.mNativeTitleBarBack = null;
    target.mRegisterMobileCountryCodeGroup = null;
    target.mRegisterMobileCountryCode = null;
    target.mLoginMobileEt = null;
    target.mNextBt = null;

    backView.setOnClickListener(null);
    backView = null;
    countryGroupView.setOnClickListener(null);
    countryGroupView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
