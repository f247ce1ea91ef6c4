/*
 * Settings screen that shows the app version and cache size, and offers cache clearing, logout,
 * language switching, and the about and release-version pages. The cache size is read only after
 * storage permission is granted. That string decides whether clearing shows a confirm dialog or a
 * toast. Logout calls LogoutPresenter, clears the stored user info and the open activities, then
 * opens LoginActivity. A language choice from LanguageSelectPopup restarts MainActivity in a new
 * task. Dialogs are created on first use and reused.
 */
package com.galrenex.system.training.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cysator.riverchief.framework.FrameApplication;
import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.locale.MultiLanguageUtil;
import com.cysator.riverchief.framework.util.AppConstants;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.dialog.SelfDialog;
import com.cysator.riverchief.framework.util.permission.PermissionUtils;
import com.cysator.riverchief.framework.util.system.AppInfoUtils;
import com.cysator.riverchief.framework.util.system.CacheManager;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.system.training.MyApplication;
import com.galrenex.system.training.common.popup.LanguageSelectPopup;
import com.galrenex.system.training.ui.about.AboutActivity;
import com.galrenex.system.training.ui.login.LoginActivity;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.system.training.ui.settings.releaseVersion.ReleaseVersionActivity;
import com.galrenex.training.R;

import java.util.List;

public class SettingActivity extends BaseActivity implements BaseView {


    /**
     * Created the first time it is needed, then reused for later shows; dismissed and released in
     * onDestroy.
     */
    private SelfDialog cacheDialog;
    private SelfDialog logoutDialog;

    @BindView(R.id.native_title_bar_back)
    ImageView mNativeTitleBarBack;
    @BindView(R.id.native_title_bar_guider)
    TextView mNativeTitleBarGuider;
    @BindView(R.id.native_title_bar_text)
    TextView mNativeTitleBarText;
    @BindView(R.id.setting_clear_cache_name)
    TextView mSettingClearCacheName;
    @BindView(R.id.setting_clear_cache_size)
    TextView setting_clear_cache_size;
    @BindView(R.id.setting_language_title)
    TextView mSettingLanguageTitle;
    @BindView(R.id.setting_version_name_title)
    TextView mSettingVersionNameTitle;
    @BindView(R.id.setting_loginout)
    TextView settingSignout;
    @BindView(R.id.setting_version_name)
    TextView mSettingVersionName;
    @BindView(R.id.setting_parent)
    LinearLayout mSettingParent;
    @BindView(R.id.setting_release_version)
    LinearLayout mSettingReleaseVersion;
    @BindView(R.id.setting_release_version_line)
    TextView mSettingReleaseVersionLine;

    /**
     * Created in initData with this activity attached as its view, and detached in onDestroy.
     */
    private LogoutPresenter logoutPresenter;
    /**
     * Stays null until storage permission is granted and refreshCacheSize runs. clearCache
     * compares it against "0B".
     */
    private String cacheSize;


    //语言更换
    private LanguageSelectPopup languagePopup;
    /**
     * Read once when the activity is constructed. It only decides which option the language popup
     * preselects the first time it opens.
     */
    private int savedLanguage = UserPrefs.getInstance().getSaveLanguage();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void initData() {
        Logger.log("onEventComming initViewsAndEvents ");
        StatusBarPadding.apply(mNativeTitleBarGuider, this);
        mNativeTitleBarText.setText(getString(R.string.setting));
        mNativeTitleBarBack.setVisibility(View.VISIBLE);
        String versionName = AppInfoUtils.getVersionName();
        // The callback reads the cache size only if permission was granted. Otherwise the size
        // label and cacheSize stay unset.
        PermissionUtils.requestStoragePermission(this, false, this::onStoragePermission);
        mSettingVersionName.setText(versionName);
        logoutPresenter = new LogoutPresenter(apiClient, appUtils);
        logoutPresenter.attachView(this);
    }

    @Override
    protected void onEventReceived(EventCenter eventCenter) {
        super.onEventReceived(eventCenter);
        // Same bus event code LanguageSettingActivity listens for; it reloads every visible label
        // in the current language.
        if (eventCenter.getEventCode() == 112301) {
            Logger.log("onEventComming mLanguageName  getString(R.string.setting)==" + getString(R.string.setting));
            refreshTexts();
        }
    }

    /**
     * 清除缓存界面返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111301 is the result code confirmClearCache sets. A screen opened with request code 1113
        // that reports a clear triggers a fresh size read here.
        if (requestCode == 1113 && resultCode == 111301) {
            refreshCacheSize();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's link to this activity before the activity goes away.
        if (logoutPresenter != null) {
            logoutPresenter.detachView();
        }
        if (cacheDialog!=null) {
            cacheDialog.dismiss();
            cacheDialog=null;
        }
        if (logoutDialog!=null) {
            logoutDialog.dismiss();
            logoutDialog=null;
        }

        if (cacheDialog != null) {
            cacheDialog.dismiss();
            cacheDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Time of the last counted tap on the hidden version area, in milliseconds.
     */
    private long lastClickTime = 0;
    /**
     * Number of counted quick taps so far; it is reset to 0 when a tap comes more than a second
     * after the previous one.
     */
    private int clickTimes = 0;
    @OnClick({R.id.native_title_bar_back, 2131297340, R.id.setting_loginout, R.id.setting_clear_cache_group,
            R.id.setting_language, R.id.setting_release_version,R.id.setting_about,R.id.setting_empt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.native_title_bar_back:
                finish();
                break;
            case R.id.setting_clear_cache_group: /*主要功能： 清除缓存大小*/
                clearCache();
                break;
            case R.id.setting_loginout:          /*主要功能：退出登录*/
                showLogoutDialog();
                break;
            case R.id.setting_language:
                showLanguageDialog();
                break;
            case R.id.setting_release_version:
                if (ClickUtils.canClick()) {
                    openActivity(ReleaseVersionActivity.class);
                }
                break;
            case R.id.setting_about:
                if (ClickUtils.canClick()) {
                    openActivity(AboutActivity.class);
                }
                break;
            case R.id.setting_empt :/*主要功能：快速连续点击，显示发布版本入口*/
                countVersionClick();
                break;
        }
    }

    /**
     * Worked example: the first tap sets clickTimes to 1. Each tap within 1000 ms of the previous
     * counted one adds 1, and the tenth makes clickTimes 10, which shows the release-version row.
     * A tap after a gap over 1000 ms resets the count to 0 and hides the row, and the next tap
     * starts again at 1.
     */
    private void countVersionClick(){
        long currentTimeMillis=System.currentTimeMillis();
        if (clickTimes>0) {
            if ((currentTimeMillis-lastClickTime)>1000) {
                clickTimes=0;
            }else {
                clickTimes++;
                lastClickTime=currentTimeMillis;
            }

        }else if (clickTimes==0) {
            lastClickTime=currentTimeMillis;
            clickTimes++;

        }
        // The count must pass 9, so ten quick taps are needed. Any reset hides the row again on
        // that same tap.
        if (clickTimes>9){
            mSettingReleaseVersion.setVisibility(View.VISIBLE);
            mSettingReleaseVersionLine.setVisibility(View.VISIBLE);
        }else {
            mSettingReleaseVersion.setVisibility(View.GONE);
            mSettingReleaseVersionLine.setVisibility(View.GONE);
        }
        Logger.log("lastClickTime=="+lastClickTime+"    currentTimeMillis=="+currentTimeMillis+"    mClickTimes=="+clickTimes);
    }

    private void refreshTexts() {
        mNativeTitleBarText.setText(getString(R.string.setting));
        mSettingClearCacheName.setText(getString(R.string.clear_cache));
        mSettingVersionNameTitle.setText(getString(R.string.version));
        mSettingLanguageTitle.setText(getString(R.string.app_language));
        settingSignout.setText(getString(R.string.loginout));
    }

    private void clearCache() {
        // TextUtils.equals accepts null. While cacheSize is still null, because permission was not
        // granted, it is not "0B", so the confirm dialog is shown.
        if (!TextUtils.equals("0B", cacheSize)) {
            showClearCacheDialog();
        } else {
            MToast.makeTextShort(SettingActivity.this, getString(R.string.no_cache_to_clean));
        }
    }

    private void showClearCacheDialog() {
        if (cacheDialog == null) {
            cacheDialog = new SelfDialog(this, false);
            cacheDialog.setMessage(getString(R.string.sure_clear_cache));

            cacheDialog.setYesButton(getString(R.string.sure), () -> confirmClearCache());

            cacheDialog.setNoButton(getString(R.string.cancel), () -> cancelClearCache());
        }
        cacheDialog.show();
    }

    private void showLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = new SelfDialog(this, false);
            logoutDialog.setMessage(getString(R.string.loginout_tv));

            logoutDialog.setYesButton(getString(R.string.sure), () -> confirmLogout());

            logoutDialog.setNoButton(getString(R.string.cancel), () -> cancelLogout());
        }
        logoutDialog.show();
    }

    /**
     * Dismisses first, then clears and re-reads the size. Result code 111301 is set so the screen
     * that opened this one can refresh its own size as well.
     */
    private void confirmClearCache() {
        cacheDialog.dismiss();
        CacheManager.getInstance().clearCache(AppConstants.CACHE_KEY);
        refreshCacheSize();
        setResult(111301);
    }

    private void cancelClearCache() {
        cacheDialog.dismiss();
    }

    /**
     * Order matters here. The presenter's logout is started before the stored user info is cleared
     * and the other activities are closed. LoginActivity then opens with the "loginFactory" flag
     * read from prefs at that point.
     */
    private void confirmLogout() {
        if (logoutPresenter!=null) {
            logoutPresenter.logout();
        }
        logoutDialog.dismiss();
        FrameApplication app = (FrameApplication) SettingActivity.this.getApplication();
        app.clearActivities(this);
        // Restores clickability of the logout label on both confirm and cancel.
        settingSignout.setClickable(true);
        UserPrefs.getInstance().clearUserInfo();
        Bundle b=new Bundle();
        b.putBoolean("loginFactory",UserPrefs.getInstance().isLoginFactory());
        openActivity(LoginActivity.class, b);
        finish();
    }

    private void cancelLogout() {
        logoutDialog.dismiss();
        settingSignout.setClickable(true);
    }

    private void onStoragePermission(boolean minMinePermissionAndGranted) {
        if (minMinePermissionAndGranted) {
            refreshCacheSize();
        }
    }

    /**
     * Option the language popup preselects. It is set from savedLanguage when the popup is first
     * built and updated by each later choice.
     */
    private boolean chineseSelected = true;

    private void changeLanguage(boolean isChinese) {
        chineseSelected = isChinese;
        // true maps to code 2 and false to code 1, the same codes LanguageSettingActivity uses.
        // Activities are then cleared and MainActivity restarts as the root of a new task.
        MultiLanguageUtil.getInstance().setLanguage(isChinese ? 2 : 1);
        MyApplication app = (MyApplication) SettingActivity.this.getApplication();
        app.clearActivities(this);
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void refreshCacheSize() {
        cacheSize = CacheManager.getInstance().getCacheSize(AppConstants.CACHE_KEY);
        setting_clear_cache_size.setText(cacheSize);
    }

    private void showLanguageDialog() {
        if (languagePopup == null) {
            // Only code 1 counts as English; any other saved code preselects Chinese.
            chineseSelected = savedLanguage != 1;
            languagePopup = new LanguageSelectPopup(this);
            languagePopup.setOnItemClickListener(checkedItem -> changeLanguage(checkedItem));
        }

        // Tapping the language row while the popup is open closes it instead of showing it again.
        if (languagePopup.isShowing()) {
            languagePopup.dismiss();
        } else {
            languagePopup.show(mSettingParent, chineseSelected);
        }
    }

    /**
     * The remaining view callbacks are left empty; this screen has no data of its own to reload
     * when they fire.
     */
    public void onDataLoaded() {

    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> updateTypes) {

    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> saveTypes) {

    }

    public void onRefresh() {

    }
}
