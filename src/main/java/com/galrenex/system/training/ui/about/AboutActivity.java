/*
 * About screen with a title bar, the app version line, and tappable entries that open the privacy
 * agreement in the in-app web page and the official website and ICP filing site in the browser.
 * Views and the onViewClicked handler are wired by butterknife annotations through
 * AboutActivity_ViewBinding, which forwards taps on the back button and the three entries. A long
 * press on the ICP entry copies the filing record instead of opening the site.
 */
package com.galrenex.system.training.ui.about;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.cysator.riverchief.framework.util.system.SystemUtils;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.galrenex.system.training.common.CommonUtils;
import com.galrenex.system.training.ui.web.CommonWebActivity;
import com.galrenex.training.R;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.native_title_bar_guider)
    TextView mNativeTitleBarGuider;
    @BindView(R.id.native_title_bar_text)
    TextView mNativeTitleBarText;
    @BindView(R.id.native_title_bar_back)
    ImageView mNativeTitleBarBack;
    @BindView(R.id.about_app_version)
    TextView mAboutAppVersion;
    @BindView(R.id.setting_officical_website)
    TextView mSettingOfficicalWebsite;
    @BindView(R.id.setting_icp)
    TextView mSettingIcp;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected void initView() {
        StatusBarPadding.apply(mNativeTitleBarGuider, this);
        mNativeTitleBarText.setText(getString(R.string.about_us));
        mNativeTitleBarBack.setVisibility(View.VISIBLE);
        // Shown as the localized version label, two spaces, then the version name.
        String verson = AppUtils.getVersionName();
        verson = getString(R.string.version) + "  " + verson;
        mAboutAppVersion.setText(verson);

        // Returning true consumes the long press, so releasing it does not also fire the tap
        // handler.
        mSettingIcp.setOnLongClickListener(view ->
                onIcpLongClick(view));

    }


    private boolean onIcpLongClick(View view) {
        CommonUtils.copyIcpRecord(this);
        return true;
    }

    @OnClick({R.id.native_title_bar_back, R.id.setting_officical_website, R.id.setting_icp,R.id.setting_privacy_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.native_title_bar_back:
                finish();
                break;
            case R.id.setting_privacy_agreement:
                /*隐私协议点击*/
                if (ClickUtils.canClick()) {
                    // Saved language 1 selects the English page; any other value selects the
                    // Chinese one.
                    String url = "https://training.example/appPage?lang=" + (UserPrefs.getInstance().getSaveLanguage() == 1 ? "en" : "cn");
                    startActivity(CommonWebActivity.newWebIntent(this, url, getString(R.string.privacy_agreement), false, true));
                }
                break;
            case R.id.setting_officical_website:
                try {
                    //官方链接点击
                    String url = mSettingOfficicalWebsite.getText().toString();
                    if (!url.startsWith("https://")) {
                        url = "https://" + url;
                    }
                    if (ClickUtils.canClick()) {
                        SystemUtils.openUrlInBrowser(this, url);
                    }
                } catch (Exception e) {
                    Logger.log(e.getMessage());
                }
                break;
            case R.id.setting_icp:
                //备案号点击
                if (ClickUtils.canClick()) {
                    SystemUtils.openUrlInBrowser(this, "https://beian.miit.gov.cn");
                }
                break;
            default:
                break;


        }
    }


}
