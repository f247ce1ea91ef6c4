/*
 * Connects LoginActivity's annotated fields and click handler to the inflated layout. The
 * constructor looks up each view by id and casts it to its field's type, and the lookup fails if a
 * view is missing. It gives the six clickable views debouncing listeners that all forward to
 * onViewClicked, and it keeps references to them. unbind may run only once: it clears the
 * activity's fields, takes the listeners off those kept views, and drops the references.
 */
package com.galrenex.system.training.ui.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysator.riverchief.framework.util.edit.ClearEditText;
import com.galrenex.training.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private LoginActivity activity;

  /**
   * Kept only so that unbind can remove the click listener it set on this view.
   */
  private View countryGroupView;

  private View forgetPwdView;

  private View toRegisterView;

  private View loginButtonView;

  private View toFactoryView;

  private View toGroupView;

  public LoginActivity_ViewBinding(LoginActivity activity, View view) {
    this.activity = activity;

    // Reused for each view that has both a field and a click listener: it is looked up once, cast
    // into the field, and then given its listener.
    View clickable;
    activity.loginParent = Utils.findRequiredViewAsType(view, R.id.login_parent, "field 'loginParent'", NestedScrollView.class);
    activity.mLoginUsernameTv = Utils.findRequiredViewAsType(view, R.id.login_type_tv, "field 'mLoginUsernameTv'", TextView.class);
    activity.mLoginUsername = Utils.findRequiredViewAsType(view, R.id.login_username, "field 'mLoginUsername'", ClearEditText.class);
    activity.mLoginMobileTv = Utils.findRequiredViewAsType(view, R.id.login_mobile_tv, "field 'mLoginMobileTv'", TextView.class);
    activity.mLoginMobileGroup = Utils.findRequiredViewAsType(view, R.id.login_mobile_group, "field 'mLoginMobileGroup'", LinearLayout.class);
    // The text passed in names the field and method for the error raised if the id is not found in
    // the layout.
    clickable = Utils.findRequiredView(view, R.id.login_mobile_country_group, "field 'mLoginMobileCountryCodeGroup' and method 'onViewClicked'");
    activity.mLoginMobileCountryCodeGroup = Utils.castView(clickable, R.id.login_mobile_country_group, "field 'mLoginMobileCountryCodeGroup'", LinearLayout.class);
    countryGroupView = clickable;
    // The debouncing listener drops rapid repeat clicks and passes the rest to the activity's
    // single switch-based handler.
    clickable.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onViewClicked(clickedView);
      }
    });
    activity.mLoginMobileCountryCode = Utils.findRequiredViewAsType(view, R.id.login_mobile_country_code, "field 'mLoginMobileCountryCode'", TextView.class);
    activity.mLoginMobileCountryCodeArrow = Utils.findRequiredViewAsType(view, R.id.login_mobile_country_arrow, "field 'mLoginMobileCountryCodeArrow'", ImageView.class);
    activity.mLoginMobileCountryCodeLine = Utils.findRequiredViewAsType(view, R.id.login_mobile_country_code_line, "field 'mLoginMobileCountryCodeLine'", TextView.class);
    activity.mLoginMobile = Utils.findRequiredViewAsType(view, R.id.login_mobile, "field 'mLoginMobile'", ClearEditText.class);
    activity.mLoginPassword = Utils.findRequiredViewAsType(view, R.id.login_password, "field 'mLoginPassword'", ClearEditText.class);
    activity.mLoginPasswordCheb = Utils.findRequiredViewAsType(view, R.id.login_password_cheb, "field 'mLoginPasswordCheb'", CheckBox.class);
    activity.mLoginUsernameTipTv = Utils.findRequiredViewAsType(view, R.id.login_username_tip_tv, "field 'mLoginUsernameTipTv'", TextView.class);
    // Bound as a plain View, so no cast check is made for this field.
    activity.mActionFactory = Utils.findRequiredView(view, R.id.action_factory, "field 'mActionFactory'");
    clickable = Utils.findRequiredView(view, R.id.forget_pwd, "field 'mForgetPwd' and method 'onViewClicked'");
    activity.mForgetPwd = Utils.castView(clickable, R.id.forget_pwd, "field 'mForgetPwd'", TextView.class);
    forgetPwdView = clickable;
    clickable.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onViewClicked(clickedView);
      }
    });
    clickable = Utils.findRequiredView(view, R.id.to_register, "field 'mToRegister' and method 'onViewClicked'");
    activity.mToRegister = Utils.castView(clickable, R.id.to_register, "field 'mToRegister'", TextView.class);
    toRegisterView = clickable;
    clickable.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onViewClicked(clickedView);
      }
    });
    clickable = Utils.findRequiredView(view, R.id.login_bt, "field 'mLoginBt' and method 'onViewClicked'");
    activity.mLoginBt = Utils.castView(clickable, R.id.login_bt, "field 'mLoginBt'", TextView.class);
    loginButtonView = clickable;
    clickable.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onViewClicked(clickedView);
      }
    });
    clickable = Utils.findRequiredView(view, R.id.to_factory, "field 'mToFactory' and method 'onViewClicked'");
    activity.mToFactory = Utils.castView(clickable, R.id.to_factory, "field 'mToFactory'", TextView.class);
    toFactoryView = clickable;
    clickable.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onViewClicked(clickedView);
      }
    });
    clickable = Utils.findRequiredView(view, R.id.to_group, "field 'mToGroup' and method 'onViewClicked'");
    activity.mToGroup = Utils.castView(clickable, R.id.to_group, "field 'mToGroup'", TextView.class);
    toGroupView = clickable;
    clickable.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = activity;
    // A second call throws rather than failing later on the already-cleared listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    // The activity's view fields are nulled so that it no longer refers to the view tree after
    // unbinding.
    target.loginParent = null;
    target.mLoginUsernameTv = null;
    target.mLoginUsername = null;
    target.mLoginMobileTv = null;
    target.mLoginMobileGroup = null;
    target.mLoginMobileCountryCodeGroup = null;
    target.mLoginMobileCountryCode = null;
    target.mLoginMobileCountryCodeArrow = null;
    target.mLoginMobileCountryCodeLine = null;
    target.mLoginMobile = null;
    target.mLoginPassword = null;
    target.mLoginPasswordCheb = null;
    target.mLoginUsernameTipTv = null;
    target.mActionFactory = null;
    target.mForgetPwd = null;
    target.mToRegister = null;
    target.mLoginBt = null;
    target.mToFactory = null;
    target.mToGroup = null;

    // Removing each listener breaks the link from the view back to the activity before the
    // reference is dropped.
    countryGroupView.setOnClickListener(null);
    countryGroupView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
    toRegisterView.setOnClickListener(null);
    toRegisterView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    toFactoryView.setOnClickListener(null);
    toFactoryView = null;
    toGroupView.setOnClickListener(null);
    toGroupView = null;
  }
}
