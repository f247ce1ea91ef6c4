/*
 * Collects a mobile number and country code for registration and asks the server, through
 * RegisterPresenter, whether the number can be registered; on success it opens VerifyActivity with
 * both values. initView creates and attaches the presenter. The Next tap passes it the combined
 * phone string, and the presenter calls back into navigateToVerify or showError. Both callbacks
 * dismiss the progress dialog that was shown before the request. The country code starts as "+86"
 * and can be replaced by a result from CountryAreaCodeActivity, and the presenter is released in
 * onDestroy.
 */
package com.galrenex.system.training.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.edit.ClearEditText;
import com.cysator.riverchief.framework.util.system.NetworkUtils;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.galrenex.system.training.ui.login.countryCode.CountryAreaCodeActivity;
import com.galrenex.system.training.ui.verify.VerifyActivity;
import com.galrenex.training.R;

import java.util.List;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;

public class RegisterActivity extends BaseActivity implements RegisterView {

    @BindView(R.id.native_title_bar_guider)
    TextView mNativeTitleBarGuider;
    @BindView(R.id.native_title_bar_text)
    TextView mNativeTitleBarText;
    @BindView(R.id.native_title_bar_back)
    ImageView mNativeTitleBarBack;
    @BindView(R.id.register_mobile_country_group)
    LinearLayout mRegisterMobileCountryCodeGroup;
    @BindView(R.id.register_mobile_country_code)
    TextView mRegisterMobileCountryCode;
    @BindView(R.id.login_mobile)
    ClearEditText mLoginMobileEt;
    @BindView(R.id.next_bt)
    TextView mNextBt;

    /**
     * Keeps its leading "+" for display and for VerifyActivity; the "+" is removed only when the
     * request string is built.
     */
    private String countryCode = "+86";
    private RegisterPresenter presenter;
    /**
     * Holds the trimmed field text, updated on each change, and stays null until the user first
     * types.
     */
    private String mobileNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        StatusBarPadding.apply(mNativeTitleBarGuider, this);

        mNativeTitleBarBack.setVisibility(View.VISIBLE);
        // Attaching the view lets the presenter's callbacks reach this activity through getView.
        presenter = new RegisterPresenter(apiClient, appUtils);
        presenter.attachView(this);

        mLoginMobileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Because the text is trimmed, a field holding only spaces counts as empty and
                // keeps Next disabled.
                mobileNumber = s.toString().trim();
                mNextBt.setEnabled(!TextUtils.isEmpty(mobileNumber));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one passed to openActivityForResult for the country picker. A
        // cancelled result, or one with no data, keeps the previous code.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                countryCode = data.getStringExtra("CountryCode");
                mRegisterMobileCountryCode.setText(countryCode);
            }
        }
    }

    @Override
    public void navigateToVerify() {
        if (presenter != null) {
            // Dismisses the progress dialog that the Next tap showed before leaving this screen.
            MProgressDialog.dismissProgress();
            Bundle mBundle = new Bundle();
            // The bundle carries the number as typed and the code with its "+", not the combined
            // string sent to the server.
            mBundle.putString("mobile", mobileNumber);
            mBundle.putString("countryCode", countryCode);
            openActivity(VerifyActivity.class, mBundle);
        }
    }

    public void onDataReady() {

    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> updateTypes) {

    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> saveTypes) {

    }

    public void onSyncComplete() {

    }

    @Override
    public void showError(String s) {
        if (presenter != null) {
            MProgressDialog.dismissProgress();
            // Shows the server's message or the exception message as a short toast.
            MToast.makeTextShort(this, s);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Lets the presenter cancel a request still in flight, so a late response does not
            // reach a destroyed activity.
            presenter.onDestroy();
        }
    }

    @OnClick({R.id.native_title_bar_back, R.id.register_mobile_country_group, R.id.next_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.native_title_bar_back:
                if (ClickUtils.isClickAllowed()) {
                    finish();
                }
                break;
            case R.id.register_mobile_country_group:
                if (ClickUtils.isClickAllowed()) {
                    openActivityForResult(CountryAreaCodeActivity.class, 1);
                }
                break;
            case R.id.next_bt:
                if (ClickUtils.isClickAllowed()) {
                    // With no network, only a toast is shown and no progress dialog appears, so
                    // there is nothing to dismiss later.
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        MProgressDialog.showProgress(this, getString(R.string.loading));
                        // phone is sent as "<country code without +>-<number>"
                        String phone = (countryCode + "-" + mobileNumber).replace("+", "");
                        // For example, code "+86" with number "12345" gives "86-12345". Every "+"
                        // is removed, including any typed into the number.
                        presenter.checkPhoneRegistrable(phone);
                    } else {
                        MToast.makeTextShort(this, getString(R.string.no_network));
                    }
                }
                break;

        }
    }
}
