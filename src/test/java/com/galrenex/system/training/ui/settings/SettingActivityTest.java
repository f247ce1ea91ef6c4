/*
 * Exercises the settings screen, opened from the main screen's My tab. It covers clearing the
 * cache, switching the language, and the hidden release screen. That screen is reached by quick
 * taps on an empty area, publishes a new app version to the test server, and the version is
 * offered at the next launch. setUp resets two pieces of static click state, the last tap time in
 * ClickUtils and the flag in DebouncingOnClickListener, because a tap that comes too soon after
 * another is dropped. The helpers chain: openSettings logs in, shows the My tab and follows into
 * settings. chooseLanguage uses the language popup and returns the rebuilt main screen, which
 * myTab then switches back to the My tab.
 */
package com.galrenex.system.training.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cysator.riverchief.framework.util.AppConstants;
import com.cysator.riverchief.framework.util.dialog.UpdatedDialog;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.feedback.FeedBackListActivity;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.system.training.ui.settings.releaseVersion.ReleaseVersionActivity;
import com.galrenex.training.R;
import butterknife.internal.DebouncingOnClickListener;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;

import server.State;

/**
 * Clear the cache, switch the language and publish a version from the hidden
 * screen, from the main screen's My tab; then the rules of the language and the hidden screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingActivityTest {

    /**
     * Made in setUp and stopped in tearDown, so each test works on its own instance.
     */
    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
        // the time of the last tap is static: a tap of the previous test must not count here
        Field lastTap = ClickUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        // Long.MIN_VALUE / 2 lies far in the past, while the current time minus it cannot overflow
        // a long.
        lastTap.setLong(null, Long.MIN_VALUE / 2);
        // a bound click left disabled by the previous test's last tap is enabled again
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        // Passing null as the target works because the field is static.
        debounce.setBoolean(null, true);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Returns the same activity so that it can be chained after startMain or chooseLanguage.
     */
    private MainActivity myTab(MainActivity main) {
        main.findViewById(R.id.main_my_bt).performClick();
        // taps closer than half a second apart (on the looper's clock) are dropped
        app.idle(1200);
        return main;
    }

    /**
     * Logs in through startMain, so each test's flow begins at the main screen; the cast fails if
     * the setting row opens some other screen.
     */
    private SettingActivity openSettings() {
        MainActivity main = myTab(app.startMain("zhangsan"));
        main.findViewById(R.id.myfragment_my_setting_group).performClick();
        return (SettingActivity) app.follow(3000);
    }

    /**
     * option is the id of a view inside the language popup. The popup is the latest one shown,
     * read through the application's shadow.
     */
    private MainActivity chooseLanguage(SettingActivity settings, int option) {
        settings.findViewById(R.id.setting_language).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(option).performClick();
        // Choosing a language opens a new activity, which is returned here as the main screen.
        Activity next = app.follow(3000);
        // Lets the rebuilt main screen finish starting before the caller taps it.
        app.idle(800);
        return (MainActivity) next;
    }

    /** A tap; the looper then runs, as between a user's taps. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the current text of a TextView by id; the cast fails if the id names another kind of
     * view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        // Writes a 2048-byte file under the cache directory, so the size shown in settings is
        // nonzero and is expected to end in KB.
        File cached = new File(AppConstants.CACHE_KEY, "download/lesson.pdf");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingActivity settings = openSettings();
        assertTrue(text(settings, R.id.setting_clear_cache_size).endsWith("KB"));
        AppRunner.screenshot(settings, "settings");

        // Clearing asks for confirmation first; nothing is deleted until yes is clicked.
        settings.findViewById(R.id.setting_clear_cache_group).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.yes).performClick();
        app.idle(200);
        // After confirming, the label reads 0B and the file written above is gone.
        assertEquals("0B", text(settings, R.id.setting_clear_cache_size));
        assertFalse(cached.exists());

        // A second clear with nothing left shows the no-cache toast.
        settings.findViewById(R.id.setting_clear_cache_group).performClick();
        assertEquals(settings.getString(R.string.no_cache_to_clean), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchingToChineseRebuildsTheScreensInChinese() throws Exception {
        SettingActivity settings = openSettings();
        // Before the switch, the settings title is in English.
        assertEquals("Language", text(settings, R.id.setting_language_title));

        MainActivity main = myTab(chooseLanguage(settings, R.id.language_popup_chinese));
        // The old settings screen finishes when the language changes.
        assertTrue(settings.isFinishing());
        // the screens of the old language are not kept under the new main screen
        int freshTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags and comparing the result to both proves each flag is set,
        // whatever other flags the intent carries.
        assertEquals(freshTask, main.getIntent().getFlags() & freshTask);
        // The rebuilt main screen shows its My tab label in Chinese.
        assertEquals("我的", text(main, R.id.main_my_bt));
        AppRunner.screenshot(main, "main-chinese");

        main.findViewById(R.id.myfragment_my_setting_group).performClick();
        SettingActivity chineseSettings = (SettingActivity) app.follow(3000);
        // A settings screen opened after the switch is also in Chinese, so the change outlasts the
        // first rebuilt screen.
        assertEquals("语言设置", text(chineseSettings, R.id.setting_language_title));
    }

    @Test
    public void aVersionPublishedFromTheHiddenScreenReachesTheNextStart() throws Exception {
        SettingActivity settings = openSettings();
        // The empty area is tapped ten times, each tap followed by a looper idle, to reveal the
        // release entry.
        View empty = settings.findViewById(R.id.setting_empt);
        for (int i = 0; i < 10; i++) {
            tap(empty);
        }
        // Waits past the tap gap before tapping the newly shown entry.
        app.idle(1200);
        settings.findViewById(R.id.setting_release_version).performClick();
        ReleaseVersionActivity release = (ReleaseVersionActivity) app.follow(3000);
        // The release screen loads the current version from the server; its code is polled until
        // it reads 47.
        assertTrue(app.waitFor(() -> "47".equals(text(release, R.id.release_cersion_appversioncode)), 5000));
        assertEquals("V1.6.7", text(release, R.id.release_cersion_appversionname));

        ((EditText) release.findViewById(R.id.release_cersion_appversioncode_edit)).setText("48");
        ((EditText) release.findViewById(R.id.release_cersion_appversionname_edit)).setText("V1.6.8");
        ((EditText) release.findViewById(R.id.release_cersion_appurl_edit)).setText("/files/apk/training-V1.6.8.apk");
        ((SwitchButton) release.findViewById(R.id.release_cersion_forced_update_edit)).setChecked(true);
        // Waits past the tap gap since the entry's tap before the commit is clicked.
        app.idle(1200);
        release.findViewById(R.id.release_commit).performClick();
        // After commit the screen shows the new code, polled for up to 5 s.
        assertTrue(app.waitFor(() -> "48".equals(text(release, R.id.release_cersion_appversioncode)), 5000));
        assertEquals("V1.6.8", text(release, R.id.release_cersion_appversionname));
        AppRunner.screenshot(release, "release-version");
        // The record stored on the server holds the new code and the forced flag set by the
        // switch.
        State.AppVersion published = app.server.state().version("0");
        assertEquals(48, published.appCode);
        assertTrue(published.forcedUpdate);

        // A fresh launch is expected to show the update dialog, polled for up to 10 s.
        app.launch();
        assertTrue(app.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdatedDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        // With forced update on, the dialog's close button is GONE.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_updated_close).getVisibility());
    }

    // ---- rules

    @Test
    public void theChosenLanguageIsStoredAndSentWithEachRequest() {
        SettingActivity settings = openSettings();
        MainActivity main = myTab(chooseLanguage(settings, R.id.language_popup_chinese));
        // Choosing Chinese stores the value 2 as the saved language in the prefs.
        assertEquals(2, UserPrefs.getInstance().getSaveLanguage());

        // the server names the feedback types in the language the request asks for
        main.findViewById(R.id.myfragment_my_feedback_group).performClick();
        FeedBackListActivity list = (FeedBackListActivity) app.follow(3000);
        // The feedback list loads from the server, so a type name in Chinese is polled for.
        assertTrue(app.waitFor(() -> AppRunner.texts(list).contains("建议"), 5000));
    }

    @Test
    public void theReleaseEntryShowsOnTheTenthQuickTapOnly() throws Exception {
        // Counts the hidden-screen taps step by step: nine quick taps, a pause, then a run of
        // eleven taps.
        SettingActivity settings = openSettings();
        View empty = settings.findViewById(R.id.setting_empt);
        View entry = settings.findViewById(R.id.setting_release_version);
        for (int i = 0; i < 9; i++) {
            tap(empty);
        }
        // Nine quick taps are not enough, so the entry stays hidden.
        assertEquals(View.GONE, entry.getVisibility());

        // A real 1100 ms pause breaks the run of quick taps.
        Thread.sleep(1100);
        tap(empty);
        // The tap after the pause does not reveal the entry.
        assertEquals(View.GONE, entry.getVisibility());
        for (int i = 0; i < 9; i++) {
            tap(empty);
        }
        // The tap after the pause plus nine more, ten in all, still leave the entry hidden, so the
        // tap after the pause did not count toward the run.
        assertEquals(View.GONE, entry.getVisibility());
        tap(empty);
        // Only the tenth quick tap of the new run shows the entry.
        assertEquals(View.VISIBLE, entry.getVisibility());
    }
}
