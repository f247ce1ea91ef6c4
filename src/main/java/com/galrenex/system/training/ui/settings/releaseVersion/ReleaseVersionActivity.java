/*
 * Shows the app version that the server returns and lets the user publish a new one. initView
 * attaches a ReleaseVersionPresenter and fetches the version. The commit button checks the three
 * text inputs and sends them together with the switch state. The presenter answers through the
 * ReleaseVersionView methods, and each of them hides the progress dialog. A successful update
 * fetches the version again so the labels are refreshed, and onDestroy detaches the presenter.
 */
package com.galrenex.system.training.ui.settings.releaseVersion;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.bean.VersionBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.edit.ClearEditText;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.galrenex.training.R;

import java.util.List;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;

public class ReleaseVersionActivity extends BaseActivity implements ReleaseVersionView {

    /**
     * Created in initView; the view callbacks check it for null before touching the UI.
     */
    private ReleaseVersionPresenter presenter;

    @BindView(R.id.native_title_bar_guider)
    TextView mNativeTitleBarGuider;
    @BindView(R.id.native_title_bar_text)
    TextView mNativeTitleBarText;
    @BindView(R.id.native_title_bar_back)
    ImageView mNativeTitleBarBack;
    @BindView(R.id.native_title_rigth_img)
    ImageView mNativeTitleRigthImg;
    @BindView(R.id.native_title_rigth_tv)
    TextView mNativeTitleRigthTv;
    @BindView(R.id.title_parent)
    LinearLayout mTitleParent;
    @BindView(R.id.release_cersion_appversioncode)
    TextView mReleaseCersionAppversioncode;
    @BindView(R.id.release_cersion_appversionname)
    TextView mReleaseCersionAppversionname;
    @BindView(R.id.release_cersion_appurl)
    TextView mReleaseCersionAppurl;
    @BindView(R.id.release_cersion_forced_update)
    TextView mReleaseCersionForcedUpdate;
    @BindView(R.id.release_cersion_appversioncode_edit)
    ClearEditText mReleaseCersionAppversioncodeEdit;
    @BindView(R.id.release_cersion_appversionname_edit)
    ClearEditText mReleaseCersionAppversionnameEdit;
    @BindView(R.id.release_cersion_appurl_edit)
    ClearEditText mReleaseCersionAppurlEdit;
    @BindView(R.id.release_cersion_forced_update_edit)
    SwitchButton mReleaseCersionForcedUpdateEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_version;
    }

    @Override
    protected void initView() {
        mNativeTitleBarText.setText("版本发布");
        mNativeTitleBarBack.setVisibility(View.VISIBLE);

        // The presenter must have this activity attached before requestVersion runs, since its
        // replies go to the attached view.
        presenter = new ReleaseVersionPresenter(apiClient, appUtils);
        presenter.attachView(this);

        requestVersion();
    }


    /**
     * Fields are checked in order: code, then name, then URL, and only the first empty one is
     * reported by a toast.
     */
    private void commitUpdate(){
        String versionCode = mReleaseCersionAppversioncodeEdit.getText().toString();
        String versionName = mReleaseCersionAppversionnameEdit.getText().toString();
        String apkUrl = mReleaseCersionAppurlEdit.getText().toString();
        boolean isForcedUpdate = mReleaseCersionForcedUpdateEdit.isChecked();
        if (TextUtils.isEmpty(versionCode)) {
            MToast.makeTextShort(this, "请输入版本号");
        } else if (TextUtils.isEmpty(versionName)) {
            MToast.makeTextShort(ReleaseVersionActivity.this, "请输入版本名称");
        } else if (TextUtils.isEmpty(apkUrl)) {
            MToast.makeTextShort(this, "请输入apkUrl");
        } else {
            // A code that does not parse as an int is logged and reported to the user, and no
            // request is sent. Examples are "1.2" or "3000000000", which exceeds the int range.
            try {
                int code = Integer.parseInt(versionCode);
                // The progress dialog is shown only after the code parses, so a bad code never
                // opens a dialog.
                MProgressDialog.showProgress(this);
                presenter.updateVersion(code,versionName,apkUrl,isForcedUpdate);
            } catch (NumberFormatException e) {
                Logger.log(e.getMessage());
                MToast.makeTextShort(this, "请输入有效的版本号");
            } catch (Exception e) {
                Logger.log(e.getMessage());
            }
        }
    }

    /**
     * After a successful update the version is fetched again, which shows a new progress dialog
     * that showVersionInfo or showError will dismiss.
     */
    @Override
    public void onUpdateSuccess() {
        if (presenter != null) {
            MProgressDialog.dismissProgress();
            requestVersion();
        }
    }

    @Override
    public void showError(String msg) {
        if (presenter != null) {
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(this, msg);
        }
    }

    @Override
    public void showUpdateError(String msg) {
        if (presenter != null) {
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(this, msg);
        }
    }

    /**
     * Shows a progress dialog and asks for the version information, sending the installed app's
     * version code from AppUtils.
     */
    private void requestVersion() {
        MProgressDialog.showProgress(ReleaseVersionActivity.this);
        presenter.fetchAppVersion(AppUtils.getVersionCode(ReleaseVersionActivity.this));
    }

    @Override
    public void showVersionInfo(VersionBean.DataBean dataBean) {
        if (presenter == null) {
            return;
        }
        MProgressDialog.dismissProgress();
        try {
            // If getAppCode or getStatus returns null, toString throws; the catch logs it, and the
            // labels after that point keep their earlier text.
            String appCode = dataBean.getAppCode().toString();
            mReleaseCersionAppversioncode.setText(appCode);
            String currentVersion = dataBean.getCurrentVersion();
            mReleaseCersionAppversionname.setText(currentVersion);
            String packageFileUrl = dataBean.getPackageFileUrl();
            mReleaseCersionAppurl.setText(packageFileUrl);
            String status = dataBean.getStatus().toString();
            mReleaseCersionForcedUpdate.setText(status);
        } catch (Exception e){
            Logger.log(e.getMessage());
        }
    }

    /**
     * Both buttons must pass ClickUtils.isValidClick() before acting, in addition to the
     * debouncing in the generated binding.
     */
    @OnClick({R.id.native_title_bar_back,R.id.release_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.native_title_bar_back:
                if (ClickUtils.isValidClick()) {
                    finish();
                }
                break;
            case R.id.release_commit:
                if (ClickUtils.isValidClick()){
                    commitUpdate();
                }
                break;
        }
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    /**
     * onReload, onRefresh, onUpdateTypes and onSaveTypes have empty bodies, so calls to them
     * change nothing on this screen.
     */
    public void onReload() {

    }

    public void onRefresh() {

    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> list) {

    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> data) {

    }

    /**
     * Detaching lets the presenter unsubscribe both of its requests, so no reply reaches this
     * activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
