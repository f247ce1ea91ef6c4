/*
 * Checks a phone number during registration by sending an SMS code and verifying the six digits
 * the user types. initView reads the number and area code from the intent, shows them in the hint
 * and requests a code at once. Once the token arrives, the resend countdown starts and later
 * requests reuse that token. When all six boxes are filled, the code goes to
 * VerifyPresenter.verifyVcc. On success, the number, area code, token and code are passed to
 * ForgetAndSetPwdActivity in registration mode, which then asks only for the password.
 */
package com.galrenex.system.training.ui.verify;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.CountDownHelper;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.cysator.riverchief.framework.util.system.NetworkUtils;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.cysator.riverchief.framework.util.view.VerifyCodeEditText;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.training.R;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 校验
 */
public class VerifyActivity extends BaseActivity implements VerifyView {

    @BindView(R.id.native_title_bar_guider)
    TextView mNativeTitleBarGuider;
    @BindView(R.id.native_title_bar_text)
    TextView mNativeTitleBarText;
    @BindView(R.id.native_title_bar_back)
    ImageView mNativeTitleBarBack;
    @BindView(R.id.portal_verify_hint_tv)
    TextView verifyHintTv;
    @BindView(R.id.portal_verify_time)
    TextView verifyTimeTv;

    @BindView(R.id.layout_verity_code_edit1)
    VerifyCodeEditText verifyCode1Et;
    @BindView(R.id.layout_verity_code_edit2)
    VerifyCodeEditText verifyCode2Et;
    @BindView(R.id.layout_verity_code_edit3)
    VerifyCodeEditText verifyCode3Et;
    @BindView(R.id.layout_verity_code_edit4)
    VerifyCodeEditText verifyCode4Et;
    @BindView(R.id.layout_verity_code_edit5)
    VerifyCodeEditText verifyCode5Et;
    @BindView(R.id.layout_verity_code_edit6)
    VerifyCodeEditText verifyCode6Et;

    @BindView(R.id.layout_verity_code_line1)
    TextView verifyCodeLine1Tv;
    @BindView(R.id.layout_verity_code_line2)
    TextView verifyCodeLine2Tv;
    @BindView(R.id.layout_verity_code_line3)
    TextView verifyCodeLine3Tv;
    @BindView(R.id.layout_verity_code_line4)
    TextView verifyCodeLine4Tv;
    @BindView(R.id.layout_verity_code_line5)
    TextView verifyCodeLine5Tv;
    @BindView(R.id.layout_verity_code_line6)
    TextView verifyCodeLine6Tv;


    /**
     * Created in initView before the first request; callbacks check it for null before touching
     * the UI.
     */
    private VerifyPresenter presenter;
    private CountDownHelper countDownTimer;
    private String mobile;
    private String countryCode;
    /**
     * Empty until the six boxes are filled; it is then sent for verification and passed on to the
     * password screen.
     */
    private String verifyCode = "";
    /**
     * Empty on the first request and replaced by each onTokenReceived, so a resend carries the
     * latest token.
     */
    private String vccToken = "";

    public void onDataRefresh() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify;
    }

    @Override
    protected void initView() {

        StatusBarPadding.apply(mNativeTitleBarGuider, this);
        mNativeTitleBarBack.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        countryCode = intent.getStringExtra("countryCode");

        presenter = new VerifyPresenter(apiClient, appUtils);
        presenter.attachView(this);

        //倒计时，可以重复点击获取验证码
        countDownTimer = new CountDownHelper(this, 60000L, 100L, verifyTimeTv);

        // Removes an "86-" style prefix from the number if present, then groups it for display.
        // For example, "+86" and "13800001111" give "+86 138 0000 1111", while a number shorter
        // than 7 characters, such as "12345", gives "+86 12345".
        String mobile1 = countryCode.replace("+", "") + "-";
        String mobile2 = mobile.replace(mobile1, "");
        mobile2 = mobile2.length() < 7 ? countryCode + " " + mobile2
                : countryCode + " " + mobile2.substring(0, 3) + " " + mobile2.substring(3, 7) + " " + mobile2.substring(7);
        // The hint text holds a phoneNumber placeholder that is replaced with the formatted
        // number.
        verifyHintTv.setText(getString(R.string.verify_phone_hint).replace("phoneNumber", mobile2));

        initVerifyCodeInputs();

        // The code is requested as soon as the screen opens, so the user does not have to press
        // the button first.
        requestVerifyCode();
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }


    /**
     * 验证码输入控件监听效果封装
     */
    private void initVerifyCodeInputs() {
        //验证码输入框
        List<VerifyCodeEditText> verifyCodeEts = new ArrayList<>();
        // List order is the order of the input boxes, so code digits and underlines line up by
        // index.
        verifyCodeEts.add(verifyCode1Et);
        verifyCodeEts.add(verifyCode2Et);
        verifyCodeEts.add(verifyCode3Et);
        verifyCodeEts.add(verifyCode4Et);
        verifyCodeEts.add(verifyCode5Et);
        verifyCodeEts.add(verifyCode6Et);

        //验证码下划线控件
        List<TextView> verifyCodelineTvs = new ArrayList<>();
        verifyCodelineTvs.add(verifyCodeLine1Tv);
        verifyCodelineTvs.add(verifyCodeLine2Tv);
        verifyCodelineTvs.add(verifyCodeLine3Tv);
        verifyCodelineTvs.add(verifyCodeLine4Tv);
        verifyCodelineTvs.add(verifyCodeLine5Tv);
        verifyCodelineTvs.add(verifyCodeLine6Tv);

        //设置监听，在验证码输入完成时回调
        new VerifyCodeInputManager(verifyCodeEts, verifyCodelineTvs, this)
                .setOnEditInputAllListener((Code, isFull) -> onVerifyCodeInputComplete(Code, isFull));

    }


    /**
     * @param isFull 验证码是否输入完整
     */
    private void onVerifyCodeInputComplete(String Code, boolean isFull) {
        if (isFull) {
            verifyCode = Code;
            // Closes the keyboard before the request, which keeps it from covering the result
            // message.
            AppUtils.hideKeyboard(this);//收起键盘
            //请求验证
            presenter.verifyVcc(vccToken, verifyCode, "TYPE_PHONE_REGISTER", "");
        } else {
            MToast.makeTextShort(this, getString(R.string.please_input_verify_code));
        }
    }

    /**
     * 发送手机验证码
     */
    private void requestVerifyCode() {
        if (NetworkUtils.isNetworkConnected(this)) {
            MProgressDialog.showProgress(this, getString(R.string.loading));
            // Uses the area code and number as received, e.g. "+86" and "13800001111" are sent as
            // "86-13800001111".
            String mobile = (countryCode + "-" + this.mobile).replace("+", "");//手机号格式：区号-号码，去掉区号中的 +
            presenter.sendVcc(mobile, "TYPE_PHONE_REGISTER", vccToken);
        } else {
            MToast.makeTextShort(this, getString(R.string.no_network));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
        if (presenter != null) {
            presenter.onDestroy();
        }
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
        // The password screen reads these keys in its initView; verifyType TYPE_PHONE_REGISTER
        // makes it hide the phone and code rows.
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        bundle.putString("countryCode", countryCode);
        bundle.putString("vccToken", vccToken);
        bundle.putString("verifyCode", verifyCode);
        bundle.putString("verifyType", "TYPE_PHONE_REGISTER");
        openActivity(ForgetAndSetPwdActivity.class, bundle);
    }

    @Override
    public void showError(String errorCode) {
        if (presenter != null) {
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(this, errorCode);
        }
    }

    @Override
    public void onTokenReceived(String token) {
        if (presenter != null) {
            // Kept for resends and passed on to the password screen when verification succeeds.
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


    @OnClick({R.id.native_title_bar_back, R.id.portal_verify_time})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.native_title_bar_back:
                if (ClickUtils.isClickAllowed()) {
                    finish();
                }
                break;
            case R.id.portal_verify_time:
                // Resend is throttled by ClickUtils and sends the current token with the new
                // request.
                if (ClickUtils.isClickAllowed()) {
                    requestVerifyCode();
                }
                break;
            default:
                break;

        }
    }
}
