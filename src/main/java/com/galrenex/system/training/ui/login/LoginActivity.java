/*
 * Runs the sign-in screen, which works in two modes: one takes a username (the "group" side) and
 * the other takes a country code plus mobile number (the "factory" side), and both take a
 * password. Which mode is active is held only in view visibility: mToFactory is visible in
 * username mode and mToGroup in mobile mode, and both the button state and attemptLogin read it
 * from there. initData attaches three presenters, fills the fields from UserPrefs and adds the
 * text watchers. A login then goes through LoginPresenter, the resource-tree callbacks store the
 * permission string, and every resource-tree outcome ends in navigateToMain.
 */
package com.galrenex.system.training.ui.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.edit.ClearEditText;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.cysator.riverchief.framework.util.system.NetworkUtils;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.system.training.MyApplication;
import com.galrenex.system.training.common.CommonUtils;
import com.galrenex.system.training.ui.login.countryCode.CountryAreaCodeActivity;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.system.training.ui.register.RegisterActivity;
import com.galrenex.system.training.ui.verify.ForgetAndSetPwdActivity;
import com.galrenex.training.R;
import com.tencent.smtt.sdk.QbSdk;

import java.util.List;

/**
 * A login screen that offers login via username or mobile number and password.
 */
public class LoginActivity extends BaseActivity implements LoginView, PublicKeyView, ResourceTreeView {

    @BindView(R.id.login_parent)
    NestedScrollView loginParent;
    @BindView(R.id.login_type_tv)
    TextView mLoginUsernameTv;
    @BindView(R.id.login_username)
    ClearEditText mLoginUsername;
    @BindView(R.id.login_mobile_tv)
    TextView mLoginMobileTv;
    @BindView(R.id.login_mobile_group)
    LinearLayout mLoginMobileGroup;
    @BindView(R.id.login_mobile_country_group)
    LinearLayout mLoginMobileCountryCodeGroup;
    @BindView(R.id.login_mobile_country_code)
    TextView mLoginMobileCountryCode;
    @BindView(R.id.login_mobile_country_arrow)
    ImageView mLoginMobileCountryCodeArrow;
    @BindView(R.id.login_mobile_country_code_line)
    TextView mLoginMobileCountryCodeLine;
    @BindView(R.id.login_mobile)
    ClearEditText mLoginMobile;
    @BindView(R.id.login_password)
    ClearEditText mLoginPassword;
    @BindView(R.id.login_password_cheb)
    CheckBox mLoginPasswordCheb;
    @BindView(R.id.login_username_tip_tv)
    TextView mLoginUsernameTipTv;
    @BindView(R.id.action_factory)
    View mActionFactory;
    @BindView(R.id.forget_pwd)
    TextView mForgetPwd;
    @BindView(R.id.to_register)
    TextView mToRegister;
    @BindView(R.id.login_bt)
    TextView mLoginBt;
    @BindView(R.id.to_factory)
    TextView mToFactory;
    @BindView(R.id.to_group)
    TextView mToGroup;

    private LoginPresenter loginPresenter;
    private PublicKeyPresenter factoryPresenter;
    private ResourceTreePresenter authPresenter;
    /**
     * True when the activity should open in mobile mode, either from the "loginFactory" intent
     * extra or from the saved preference.
     */
    private boolean factoryLogin = false;
    /**
     * Starts at "+86" but initData replaces it with the stored area code, and a country-picker
     * result replaces it again.
     */
    private String countryCode = "+86";
    /**
     * Trimmed copies of the three inputs, kept current by the text watchers, so the button state
     * can be checked without reading the views.
     */
    private String usernameInput = "";
    private String passwordInput = "";
    private String mobileInput = "";

    /**
     * Shared exit for every resource-tree callback: it closes the progress dialog, marks the user
     * as logged in, and replaces this screen with MainActivity.
     */
    private void navigateToMain() {
        MProgressDialog.dismissProgress();
        // Clears the embedded web view's cache so pages loaded in the main screen don't reuse data
        // from an earlier session.
        QbSdk.clearAllWebViewCache(this, true);
        MToast.makeTextShort(this, getString(R.string.login_succeed));
        UserPrefs.getInstance().setLoggedIn(true);
        // A new login may expire again: the web pages' redirect to login is armed anew.
        ((MyApplication) getApplication()).setLoginExpiredHandled(false);
        ((MyApplication) getApplication()).setLoginRedirecting(false);
        openActivityAndFinish(MainActivity.class);
    }

    /**
     * Checked shows the password as plain text and unchecked masks it.
     */
    private void togglePasswordVisibility(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            mLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        CharSequence text = mLoginPassword.getText();
        // Puts the cursor after the last character so that typing continues at the end once the
        // text is re-rendered.
        mLoginPassword.setSelection(text.length());
    }

    /**
     * Hides the soft keyboard when a press or drag starts on the scroll area.
     */
    private boolean handleTouchHideKeyboard(View view, MotionEvent event) {
        Logger.log("setOnDragListener event==" + event.getAction());
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            AppUtils.hideKeyboard(LoginActivity.this);
        }
        // Returning false leaves the event unconsumed, so the scroll view still scrolls.
        return false;
    }

    @Override
    protected int getLayoutId() {
        // The status-bar helper from the base class is set up here if it exists, before the layout
        // id is handed back.
        if (this.immersionBar != null) {
            this.immersionBar.fitsSystemWindows(true);
            this.immersionBar.init();
        }
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        ((MyApplication) getApplication()).addActivity(this);
        // "isInvalid" means the screen was opened because the token expired, and the user is told
        // so with a toast.
        Intent intent = getIntent();
        if (intent != null) {
            boolean isInvalid = intent.getBooleanExtra("isInvalid", false);
            factoryLogin = intent.getBooleanExtra("loginFactory", false)
                    || UserPrefs.getInstance().isLoginFactory();
            if (isInvalid) {
                MToast.makeTextShort(this, getString(R.string.token_expired));
            }
        }

        mLoginPassword.setTypeface(Typeface.DEFAULT);
        // A failure while attaching the touch listener is only logged, so it can't stop the rest
        // of setup.
        try {
            setupTouchListener();
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
        // The RSA public key fetch starts before the login presenter is created, giving the key
        // time to load before the first login attempt.
        factoryPresenter = new PublicKeyPresenter(apiClient, appUtils);
        factoryPresenter.attachView(this);
        factoryPresenter.fetchRsaPublicKey();
        loginPresenter = new LoginPresenter(apiClient, appUtils);
        loginPresenter.attachView(this);
        authPresenter = new ResourceTreePresenter(apiClient, appUtils);
        authPresenter.attachView(this);

        // The saved values are set before any watcher is attached, so the cached inputs have to be
        // assigned by hand or the button state would miss them.
        String username = UserPrefs.getInstance().getUsername();
        if (!TextUtils.isEmpty(username)) {
            usernameInput = username;
            mLoginUsername.setText(username);
        }
        String mobile = UserPrefs.getInstance().getMobile();
        // The area code label changes only when a saved mobile number exists; otherwise the
        // layout's own text stays.
        countryCode = UserPrefs.getInstance().getPhoneAreaCode();
        if (!TextUtils.isEmpty(mobile)) {
            mobileInput = mobile;
            mLoginMobile.setText(mobile);
            mLoginMobileCountryCode.setText(countryCode);
        }
        String password = UserPrefs.getInstance().getPassword();
        if (!TextUtils.isEmpty(password)) {
            passwordInput = password;
            mLoginPassword.setText(password);
        }
        // Runs while the views still show the layout's starting mode; switchToFactoryMode below
        // runs the check again after it changes the visibility.
        updateLoginButtonState();
        setupPasswordToggle();
        CommonUtils.applyInputFilter(mLoginUsername);
        CommonUtils.applyInputFilter(mLoginPassword);
        // All three watchers work the same way: they warn on long input, cache the trimmed text,
        // and then update the button.
        mLoginUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateInputLength(s);
                usernameInput = s.toString().trim();
                updateLoginButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateInputLength(s);
                passwordInput = s.toString().trim();
                updateLoginButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mLoginMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateInputLength(s);
                mobileInput = s.toString().trim();
                updateLoginButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The mode switch comes last, so its password prefill passes through the watcher that is
        // now attached.
        if (factoryLogin) {
            switchToFactoryMode();
        }
    }

    @Override
    public void onPublicKeyLoaded() {
    }

    // 点击事件
    @OnClick({R.id.forget_pwd, R.id.to_register, R.id.login_mobile_country_group, R.id.login_bt,
            R.id.to_factory, R.id.to_group})
    public void onViewClicked(View view) {
        // Each branch is also gated by ClickUtils.isValidClick, on top of the binder's debouncing
        // listener.
        switch (view.getId()) {
            case R.id.forget_pwd:
                if (ClickUtils.isValidClick()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("verifyType", "TYPE_RETRIE_PWD");
                    openActivity(ForgetAndSetPwdActivity.class, bundle);
                }
                break;
            case R.id.login_bt:
                if (ClickUtils.isValidClick()) {
                    attemptLogin();
                }
                break;
            case R.id.to_register:
                if (ClickUtils.isValidClick()) {
                    openActivity(RegisterActivity.class);
                }
                break;
            case R.id.to_factory:
                if (ClickUtils.isValidClick()) {
                    switchToFactoryMode();
                    // The mode switch may have filled in a saved password, and this clears it
                    // again, so the watcher sets passwordInput to empty and the button turns off.
                    mLoginPassword.setText("");
                }
                break;
            case R.id.to_group:
                if (ClickUtils.isValidClick()) {
                    switchToGroupMode();
                    mLoginPassword.setText("");
                }
                break;
            case R.id.login_mobile_country_group:
                if (ClickUtils.isValidClick()) {
                    // Request code 1 is the code that onActivityResult checks for.
                    openActivityForResult(CountryAreaCodeActivity.class, 1);
                }
                break;
        }
    }

    /**
     * Attempts to sign in with the account specified by the login form.
     * If there are form errors (missing fields, no network), the
     * errors are presented and no actual login attempt is made.
     */
    private void attemptLogin() {

        // The values are read fresh from the views here rather than taken from the cached inputs.
        String username = mLoginUsername.getText().toString().trim();
        String password = mLoginPassword.getText().toString().trim();
        String mobile = mLoginMobile.getText().toString().trim();
        // The plus sign is stripped, so "+86" and "13800000000" give "86-13800000000".
        String phone = countryCode + "-" + mobile;
        phone = phone.replace("+", "");

        // Which field is checked depends on mode: username mode needs a username, mobile mode
        // checks the phone string, and both modes need a password.
        if (mToFactory.getVisibility() == View.VISIBLE && TextUtils.isEmpty(username)) {
            MToast.makeTextShort(LoginActivity.this, getString(R.string.input_username));
        } else if (mToGroup.getVisibility() == View.VISIBLE && TextUtils.isEmpty(phone)) {
            MToast.makeTextShort(LoginActivity.this, getString(R.string.input_mobile));
        } else if (TextUtils.isEmpty(password)) {
            MToast.makeTextShort(LoginActivity.this, getString(R.string.input_password));
        } else {
            // 执行登录
            if (NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
                MProgressDialog.showProgress(this, getString(R.string.loading));
                // Sends the phone string in mobile mode and the username otherwise, along with a
                // flag that is true when the username field is showing.
                loginPresenter.login(LoginActivity.this, mLoginMobileGroup.getVisibility() == View.VISIBLE ? phone : username, password, mLoginUsername.getVisibility() == View.VISIBLE, countryCode);
            } else
                MToast.makeTextShort(LoginActivity.this, getString(R.string.no_network));
        }
    }

    @Override
    protected boolean useEventBus() {
        // This screen opts out of the base class's event bus.
        return false;
    }

    public void onAttachComplete() {
    }

    /**
     * Only warns: input of 50 or more characters stays in the field, and the toast repeats on
     * every further change.
     */
    private void validateInputLength(CharSequence text) {
        if (text != null && text.toString().length() >= 50) {
            MToast.makeTextShort(this, getString(R.string.username_psw_50maxlength));
        }
    }

    /**
     * Shows or hides the password when the checkbox changes.
     */
    private void setupPasswordToggle() {
        mLoginPasswordCheb.setOnCheckedChangeListener(this::togglePasswordVisibility);
    }

    /**
     * The login button is disabled when the active mode's identifier is empty or the password is
     * empty; for example, in username mode "alice" with an empty password disables it.
     */
    private void updateLoginButtonState() {
        if ((mToFactory.getVisibility() == View.VISIBLE && TextUtils.isEmpty(usernameInput))
                || (mToGroup.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mobileInput))
                || TextUtils.isEmpty(passwordInput)) {
            mLoginBt.setEnabled(false);
            mLoginBt.setClickable(false);
        } else {
            mLoginBt.setEnabled(true);
            mLoginBt.setClickable(true);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Takes only results for request 1 that came back with RESULT_OK and data; the
        // "CountryCode" extra becomes both the value sent at login and the label.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                countryCode = data.getStringExtra("CountryCode");
                mLoginMobileCountryCode.setText(countryCode);
            }
        }
    }

    @Override
    public void showError(String msg) {
        // Skipped if initData never created the login presenter; otherwise it closes the progress
        // dialog and shows the message.
        if (loginPresenter != null) {
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(LoginActivity.this, msg);
        }
    }

    @Override
    public void showPublicKeyError(String msg) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each presenter that was created is detached; the null checks cover a screen destroyed
        // before initData got that far.
        if (loginPresenter != null)
            loginPresenter.detachView();
        if (factoryPresenter != null)
            factoryPresenter.detachView();
        if (authPresenter != null)
            authPresenter.detachView();
    }

    /**
     * 触摸滚动区域时关闭键盘
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListener() {
        loginParent.setOnTouchListener(this::handleTouchHideKeyboard);
    }

    /**
     * Switches to mobile mode: it shows the mobile group and the link to username mode, hides the
     * username views, and loads the saved mobile-mode password if one exists.
     */
    private void switchToFactoryMode() {
        String passwordMobile = UserPrefs.getInstance().getPasswordMobile();
        if (!TextUtils.isEmpty(passwordMobile)) {
            passwordInput = passwordMobile;
            mLoginPassword.setText(passwordMobile);
        }
        mActionFactory.setVisibility(View.VISIBLE);
        mToGroup.setVisibility(View.VISIBLE);
        mLoginMobileTv.setVisibility(View.VISIBLE);
        mLoginMobileGroup.setVisibility(View.VISIBLE);
        mLoginUsername.setVisibility(View.GONE);
        mLoginUsernameTv.setVisibility(View.GONE);
        mLoginUsernameTipTv.setVisibility(View.GONE);
        mToFactory.setVisibility(View.GONE);
        updateLoginButtonState();
    }

    /**
     * The mirror of switchToFactoryMode: it restores the username views and loads the password
     * saved for username mode.
     */
    private void switchToGroupMode() {
        String password = UserPrefs.getInstance().getPassword();
        if (!TextUtils.isEmpty(password)) {
            passwordInput = password;
            mLoginPassword.setText(password);
        }
        mActionFactory.setVisibility(View.GONE);
        mToGroup.setVisibility(View.GONE);
        mLoginMobileTv.setVisibility(View.GONE);
        mLoginMobileGroup.setVisibility(View.GONE);
        mLoginUsername.setVisibility(View.VISIBLE);
        mLoginUsernameTv.setVisibility(View.VISIBLE);
        mLoginUsernameTipTv.setVisibility(View.VISIBLE);
        mToFactory.setVisibility(View.VISIBLE);
        updateLoginButtonState();
    }

    @Override
    public void showResourceTree(List<String> list) {
        if (authPresenter != null) {
            // Joins the entries with commas, so ["a","b","c"] is stored as "a,b,c"; an empty list
            // stores an empty string.
            if (list.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    String value = list.get(i);
                    if (i != 0) {
                        builder.append(",");
                    }
                    builder.append(value);
                }
                UserPrefs.getInstance().setAppPermission(builder.toString());
            } else {
                UserPrefs.getInstance().setAppPermission("");
            }
            navigateToMain();
        }
    }

    @Override
    public void showEmptyResources() {
        if (authPresenter != null) {
            UserPrefs.getInstance().setAppPermission("");
            navigateToMain();
        }
    }

    /**
     * Even on an error the message is shown and navigation still goes ahead, with the stored
     * permission left as it was.
     */
    @Override
    public void showResourceError(String msg) {
        if (authPresenter != null) {
            showErrorAndDismiss(msg);
            navigateToMain();
        }
    }

    private void showErrorAndDismiss(String msg) {
        MProgressDialog.dismissProgress();
        MToast.makeTextShort(LoginActivity.this, msg);
    }

    /**
     * Asks the resource-tree presenter for the list; the guard tests the login presenter, which
     * initData creates along with it.
     */
    @Override
    public void onRetryRequested() {
        if (loginPresenter != null) {
            authPresenter.fetchResourceTree();
        }
    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> updateTypes) {
    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> saveTypes) {
    }

    public void onDataCleared() {
    }
}
