/*
 * Lets a user set a login password, either as the last step of phone registration or to recover a
 * forgotten one; the verifyType extra picks the mode. In registration mode the phone, code and
 * token arrive in the intent, and only the two password fields are shown. In recovery mode the
 * user also types a phone number, requests an SMS code and enters it. Text watchers copy each
 * field into a field of this class and refresh the finish button. submitNewPassword checks the
 * input and calls VerifyPresenter, and the VerifyView callbacks close the progress dialog, then
 * either report the result or store the account and return to login.
 */
package com.galrenex.system.training.ui.verify;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cysator.riverchief.framework.FrameApplication;
import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.CountDownHelper;
import com.cysator.riverchief.framework.util.edit.ClearEditText;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.cysator.riverchief.framework.util.system.NetworkUtils;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.system.training.common.CommonUtils;
import com.galrenex.system.training.ui.login.LoginActivity;
import com.galrenex.system.training.ui.login.countryCode.CountryAreaCodeActivity;
import com.galrenex.training.R;

import java.util.List;

/**
 * desc   : 忘记、设置登录密码
 * 登录密码忘记时，需要先输入手机注册时的手机号，然后通过手机验证码检验是否正确
 */
public class ForgetAndSetPwdActivity extends BaseActivity implements VerifyView {


    @BindView(R.id.native_title_bar_guider)
    TextView mNativeTitleBarGuider;
    @BindView(R.id.native_title_bar_text)
    TextView mNativeTitleBarText;
    @BindView(R.id.native_title_bar_back)
    ImageView mNativeTitleBarBack;
    @BindView(R.id.phone_group)
    LinearLayout mPhoneGroup;
    @BindView(R.id.portal_settingpwd_change_account_input)
    ClearEditText mPhoneEt;
    @BindView(R.id.portal_settingpwd_change_verify_time)
    TextView mVerityTimeTv;
    @BindView(R.id.verify_code_group)
    LinearLayout mVerifyCodeGroup;
    @BindView(R.id.portal_settingpwd_verify_code_input)
    ClearEditText mVerifyCodeEt;

    @BindView(R.id.portal_settingpwd_newpsw_input)
    ClearEditText mNewPwdEt;
    @BindView(R.id.portal_settingpwd_newpsw_input_chebox)
    CheckBox mNewPwdEyeCb;
    @BindView(R.id.portal_settingpwd_repeatpsw_input)
    ClearEditText mNewRepeatPwdEt;
    @BindView(R.id.portal_settingpwd_repeatpsw_input_chebox)
    CheckBox mNewRepeatPwdEyeCb;
    @BindView(R.id.portal_settingpwd_finish)
    TextView mFinishBt;
    @BindView(R.id.portal_settingpwd_change_country_code)
    TextView mCountryCodeview;


    /**
     * Created and attached in initView; every callback below checks it for null before touching
     * the UI.
     */
    private VerifyPresenter presenter;
    /**
     * Started only in onTokenReceived, so the resend countdown begins once the server has issued a
     * code token, and cancelled in onDestroy.
     */
    private CountDownHelper countDownTimer;
    /**
     * Starts as the mobile extra and is then overwritten with the trimmed phone field text on
     * every edit.
     */
    private String phone;
    /**
     * Comes from the intent, then from the latest onTokenReceived; sent with each code request and
     * with the final submit.
     */
    private String vccToken;
    /**
     * Kept with its plus sign; replaced by a non-empty countryCode extra or by the area code
     * picker result.
     */
    private String countryCode = "+86";
    private String verifyType;
    /**
     * Taken from the intent in registration mode and from the code field in recovery mode.
     */
    private String verifyCode;
    /**
     * Trimmed copies of the two password fields, null until the field is first edited.
     */
    private String newPassword, repeatPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_finding_pwd;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("mobile");
        String countryCodeStr = intent.getStringExtra("countryCode");
        if (!TextUtils.isEmpty(countryCodeStr)) {
            countryCode = countryCodeStr;
        }

        // Any value other than TYPE_PHONE_REGISTER gets the recovery title and shows the phone and
        // code rows.
        verifyType = intent.getStringExtra("verifyType");
        vccToken = intent.getStringExtra("vccToken");
        verifyCode = intent.getStringExtra("verifyCode");

        StatusBarPadding.apply(mNativeTitleBarGuider, this);
        mNativeTitleBarText.setText(getString("TYPE_PHONE_REGISTER".equals(verifyType) ? R.string.set_password : R.string.retrieve_password));
        mNativeTitleBarBack.setVisibility(View.VISIBLE);
        if ("TYPE_PHONE_REGISTER".equals(verifyType)){
            //注册流程中手机号、验证码不用输入，只显示2个密码输入框
            mPhoneGroup.setVisibility(View.GONE);
            mVerifyCodeGroup.setVisibility(View.GONE);
        }else {
            //找回密码，需输入手机号和验证码
            mNewPwdEt.setHint(R.string.please_input_new_pwd);
            mPhoneGroup.setVisibility(View.VISIBLE);
            mVerifyCodeGroup.setVisibility(View.VISIBLE);
        }

        // apiClient and appUtils come from the base activity; attachView must run before any
        // request so results reach this view.
        presenter = new VerifyPresenter(apiClient, appUtils);
        presenter.attachView(this);

        //可显示与隐藏密码
        AppUtils.bindPasswordToggle(mNewPwdEyeCb,mNewPwdEt);
        AppUtils.bindPasswordToggle(mNewRepeatPwdEyeCb,mNewRepeatPwdEt);

        // Both password fields get the same filter, so the two entries accept the same characters
        // and can be compared.
        CommonUtils.applyInputFilter(mNewPwdEt);
        CommonUtils.applyInputFilter(mNewRepeatPwdEt);

        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The code button is enabled only while the trimmed phone text is non-empty.
                phone = s.toString().trim();
                mVerityTimeTv.setEnabled(!TextUtils.isEmpty(phone));
                updateFinishButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mVerifyCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                verifyCode = s.toString().trim();
                updateFinishButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //新密码输入框
        mNewPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                newPassword = s.toString().trim();
                updateFinishButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //确认新密码
        mNewRepeatPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                repeatPassword = s.toString().trim();
                updateFinishButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Drives the text of the get-code button mVerityTimeTv; the reacquire string is passed as
        // its idle text.
        countDownTimer = new CountDownHelper(this, 60000L, 100L, mVerityTimeTv);
        countDownTimer.setIdleText(getString(R.string.reacquire));
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    /**
     * 发送手机验证码
     */
    private void requestVerifyCode() {
        // With no connection, only a toast is shown and no progress dialog is opened.
        if (NetworkUtils.isNetworkConnected(this)) {
            MProgressDialog.showProgress(this, getString(R.string.loading));
            // Joins area code and number, then drops the plus sign: "+86" and "13800001111" become
            // "86-13800001111".
            String mobile = (countryCode + "-" + phone).replace("+", "");
            presenter.sendVcc(mobile, verifyType, vccToken);
        } else {
            MToast.makeTextShort(this, getString(R.string.no_network));
        }
    }

    /**
     * 提交新密码：注册或重置密码
     */
    private void submitNewPassword() {
        //1.两个输入项是否相同
        if (!TextUtils.equals(newPassword, repeatPassword)) {
            MToast.makeTextLong(this, getString(R.string.pwd_not_equals));
            return;
        }
        // Runs after the equality check, so a mismatch is reported first. The hint is shown
        // without its last character: a 20-character string displays 19.
        if (newPassword.length() < 8) {
           String hint = getString(R.string.pwd_leess8);
            MToast.makeTextLong(this, hint.substring(0,hint.length()-1));
            return;
        }
        //2.密码组成是否符合要求
        if (!AppUtils.isValidPassword(newPassword)) {
            MToast.makeTextLong(this, getString(R.string.pwd_mixture));
            return;
        }
        // Stays on screen until onSuccess, showError or onVerifyFailed dismisses it.
        MProgressDialog.showProgress(this, getString(R.string.loading));
        //注册界面：输入密码提交注册
        if ("TYPE_PHONE_REGISTER".equals(verifyType)) {
            // In registration the code was already verified before this screen opened, so only the
            // token and the new password are sent.
            presenter.retrievePassword(vccToken,newPassword);
        }else if("TYPE_RETRIE_PWD".equals(verifyType)){
            //找回密码流程
            presenter.verifyVcc(vccToken,verifyCode,verifyType,newPassword);
        }
    }

    /**
     * 根据输入内容更新完成按钮的可用状态
     */
    private void updateFinishButtonState(){
        // Registration needs both passwords non-empty. Recovery also needs a phone and a code: for
        // example, an empty code field keeps the button disabled even when both passwords are
        // filled.
        if(TextUtils.equals("TYPE_PHONE_REGISTER",verifyType)){
            mFinishBt.setEnabled(TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(repeatPassword) ? false:true);
        }else {//找回密码流程还需手机号和验证码
            mFinishBt.setEnabled(TextUtils.isEmpty(phone) || TextUtils.isEmpty(verifyCode) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(repeatPassword)? false:true);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates the button after the screen is destroyed.
        countDownTimer.cancel();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    public void onDataRefresh() {
    }


    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> updateTypes) {

    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> saveTypes) {

    }

    public void onBusRefresh() {

    }


    @Override
    public void onSuccess() {
        // Stores phone, area code, password and the login flag, closes the dialog, removes this
        // activity from the application's list, then opens LoginActivity with loginFactory set to
        // true and finishes.
        if (presenter != null) {
            UserPrefs.getInstance().setMobile(phone);
            UserPrefs.getInstance().setPhoneAreaCode(countryCode);
            UserPrefs.getInstance().setPasswordMobile(newPassword);
            UserPrefs.getInstance().setLoginFactory(true);
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(this, getString("TYPE_PHONE_REGISTER".equals(verifyType) ? R.string.register_succeed : R.string.retrieve_password_succeed));
            ((FrameApplication) getApplication()).removeActivity(this);
            UserPrefs.getInstance().clearUserInfo();
            Bundle bundle = new Bundle();
            bundle.putBoolean("loginFactory",true);
            openActivity(LoginActivity.class,bundle);
            finish();
        }
    }

    @Override
    public void showError(String errorCode){
        if (presenter != null) {
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(this, errorCode);
        }
    }

    @Override
    public void onTokenReceived(String token) {
        if (presenter != null) {
            // Kept so the next code request or the final submit carries the newest token.
            vccToken = token;
            MProgressDialog.dismissProgress();
            countDownTimer.start();
        }
    }

    @Override
    public void onVerifyFailed(String info) {
        if (presenter != null) {
            MProgressDialog.dismissProgress();
            // An empty server message falls back to the generic verification failure text.
            MToast.makeTextShort(this, TextUtils.isEmpty(info) ? getString(R.string.verification_failed) : info);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the picker opened from the country row; a cancelled pick or
        // missing data keeps the previous area code.
        if(requestCode == 1 && resultCode == RESULT_OK && data != null){
            countryCode = data.getStringExtra("CountryCode");
            mCountryCodeview.setText(countryCode);
        }
    }

    @OnClick({R.id.portal_settingpwd_change_verify_time,R.id.portal_settingpwd_finish,R.id.portal_settingpwd_change_country_group,R.id.native_title_bar_back})
    public void onViewClicked(View view){
        switch (view.getId()) {
            case R.id.native_title_bar_back:
                // Each branch is throttled by ClickUtils, on top of the debounced listener that
                // delivers the click.
                if(ClickUtils.isClickAllowed()){
                    finish();
                }
                break;
            case R.id.portal_settingpwd_change_verify_time://获取验证码
                if(ClickUtils.isClickAllowed()){
                    requestVerifyCode();
                }
                break;
            case R.id.portal_settingpwd_finish:
                if(ClickUtils.isClickAllowed()){
                    submitNewPassword();
                }
                break;
            case R.id.portal_settingpwd_change_country_group:
                if(ClickUtils.isClickAllowed()){
                    openActivityForResult(CountryAreaCodeActivity.class, 1);//选择国家和地区区号
                }
                break;
        }
    }
}
