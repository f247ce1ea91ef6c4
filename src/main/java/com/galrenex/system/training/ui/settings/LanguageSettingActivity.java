/*
 * Lets the user pick between two language codes with a pair of check boxes and save the choice.
 * The saved code is read from UserPrefs: 1 checks English and any other value checks Chinese.
 * Tapping a box only updates selectedLanguage and the check marks. The title-bar save action
 * applies the new language through MultiLanguageUtil only when it differs from the saved one. It
 * then opens WelcomeActivity if this screen came from the welcome flow, or otherwise clears the
 * open activities and starts MainActivity in a fresh task. Bus event 112301 reloads the title
 * texts.
 */
package com.galrenex.system.training.ui.settings;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.locale.MultiLanguageUtil;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.galrenex.system.training.MyApplication;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.system.training.ui.welcome.WelcomeActivity;
import com.galrenex.training.R;

public class LanguageSettingActivity extends BaseActivity {

    @BindView(R.id.native_title_bar_guider)
    TextView mNativeTitleBarGuider;
    @BindView(R.id.native_title_bar_text)
    TextView mNativeTitleBarText;
    @BindView(R.id.native_title_bar_back)
    ImageView mNativeTitleBarBack;
    @BindView(R.id.native_title_rigth_tv)
    TextView mNativeTitleRigthTv;
    @BindView(R.id.language_chinese)
    CheckBox mLanguageChinese;
    @BindView(R.id.language_english)
    CheckBox mLanguageEnglish;

    /**
     * Language code read in initData. The save action compares it with selectedLanguage.
     */
    private int savedLanguage;
    /**
     * Read from prefs when the activity is constructed. It starts out equal to the saved code, so
     * pressing save without tapping a box applies nothing.
     */
    private int selectedLanguage = UserPrefs.getInstance().getSaveLanguage();
    private boolean fromWelcome = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_language_setting;
    }

    @Override
    protected void initData() {
        // Marks the app as no longer on its first install each time this screen is set up.
        UserPrefs.getInstance().setNotFirstInstall(true);
        mNativeTitleBarText.setText(getString(R.string.app_language));
        Intent intent=getIntent();
        if (intent!=null) {
            // Intent extra key "isFromWelcom", used exactly as written. When the extra is absent,
            // the screen behaves as if it was not opened from the welcome flow.
            fromWelcome=intent.getBooleanExtra("isFromWelcom",false);
        }
        mNativeTitleBarBack.setVisibility(View.VISIBLE);
        mNativeTitleRigthTv.setVisibility(View.VISIBLE);
        mNativeTitleRigthTv.setText(getString(R.string.save));
        StatusBarPadding.apply(mNativeTitleBarGuider, this);

        savedLanguage = UserPrefs.getInstance().getSaveLanguage();
        boolean isChinese = true;
        // Only code 1 maps to English. Any other value, for example 0, shows Chinese, while
        // selectedLanguage keeps the raw 0. Tapping Chinese then sets 2, which differs from 0, so
        // save applies it.
        if (savedLanguage == 1) {
            isChinese = false;
        } else {
            isChinese = true;
        }
        setLanguageChecked(isChinese);
    }

    /**
     * CheckBox toggles itself before the click reaches onViewClicked. Setting both boxes here
     * overrides that toggle, so exactly one stays checked, even when the user taps the box that
     * was already checked.
     */
    private void setLanguageChecked(boolean chinese) {
        mLanguageChinese.setChecked(chinese);
        mLanguageEnglish.setChecked(!chinese);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void onEventReceived(EventCenter eventCenter) {
        super.onEventReceived(eventCenter);
        // 112301 is the bus event code both settings screens react to by reloading their texts.
        if (eventCenter.getEventCode() == 112301) {
            refreshTexts();
        }
    }

    @OnClick({R.id.native_title_bar_back, R.id.native_title_rigth_tv, R.id.language_chinese, R.id.language_english})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.native_title_bar_back:
                finish();
                break;
            case R.id.native_title_rigth_tv:
                Logger.log("selectedLanguage==" + selectedLanguage+"   mLanguageName=="+savedLanguage);
                // Nothing is applied when the selection matches the saved code; the screen just
                // closes below.
                if (selectedLanguage != savedLanguage) {
                    MultiLanguageUtil.getInstance().setLanguage(selectedLanguage);
                    if (fromWelcome) {
                        openActivity(WelcomeActivity.class);
                    }else {
                        MyApplication app = (MyApplication) LanguageSettingActivity.this.getApplication();
                        // Open activities are cleared before MainActivity is started. The
                        // clear-task flags then make MainActivity the root of a new task.
                        app.clearActivities(this);
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }

                }
                // The screen finishes in every save case, whether or not the language changed.
                finish();
                break;
            case R.id.language_chinese:
                // Code 2 is Chinese and code 1 is English, matching the check-box mapping used in
                // initData.
                selectedLanguage = 2;
                setLanguageChecked(true);
                break;
            case R.id.language_english:
                selectedLanguage = 1;
                setLanguageChecked(false);
                break;
        }
    }

    /**
     * Re-reads the two title-bar strings so they show in the newly active language.
     */
    private void refreshTexts() {
        mNativeTitleBarText.setText(getString(R.string.app_language));
        mNativeTitleRigthTv.setText(getString(R.string.save));
    }
}
