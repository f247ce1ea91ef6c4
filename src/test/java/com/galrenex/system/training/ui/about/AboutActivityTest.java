/*
 * Walks from the main screen's Me tab into Settings and then About. It checks the version both
 * screens show, the site and record texts, and where each About link leads. Each link is checked
 * as the intent its tap put on the application's queue, not as an opened screen. setUp clears two
 * static click guards, so a tap left over from the previous test cannot swallow this test's taps.
 */
package com.galrenex.system.training.ui.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.cysator.riverchief.framework.util.ClickUtils;
import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.system.training.ui.settings.SettingActivity;
import com.galrenex.system.training.ui.web.CommonWebActivity;
import com.galrenex.training.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/** App info: version, official site, ICP record, privacy agreement, from Settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutActivityTest {

    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
        // the time of the last tap is static: a tap of the previous test must not count here
        Field lastTap = ClickUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        // Half of Long.MIN_VALUE rather than the minimum itself: any current time minus this value
        // still fits in a long instead of wrapping round to a negative gap.
        lastTap.setLong(null, Long.MIN_VALUE / 2);
        // a bound click left disabled by the previous test's last tap is enabled again
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Waits out the tap guard, taps the view with the given id, then takes the intent that tap
     * sent off the application's queue, so the next call sees only its own tap; null if nothing
     * was started within the short idle.
     */
    private Intent tapAndCatch(Activity activity, int id) {
        // taps closer than half a second apart (on the looper's clock) are dropped
        app.idle(1200);
        activity.findViewById(id).performClick();
        app.idle(100);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aboutShowsVersionSiteRecordAndPrivacy() throws Exception {
        MainActivity main = app.startMain("zhangsan");
        main.findViewById(R.id.main_my_bt).performClick();
        app.idle(1200);
        main.findViewById(R.id.myfragment_my_setting_group).performClick();
        // A different screen here fails the cast, so the cast doubles as the check on where the
        // settings tap led.
        SettingActivity settings = (SettingActivity) app.follow(3000);
        assertEquals("V1.6.7", ((TextView) settings.findViewById(R.id.setting_version_name)).getText().toString());

        app.idle(1200);
        settings.findViewById(R.id.setting_about).performClick();
        AboutActivity about = (AboutActivity) app.follow(3000);
        // The expected text has two spaces between the word and the number.
        assertEquals("Version  V1.6.7", ((TextView) about.findViewById(R.id.about_app_version)).getText().toString());
        assertTrue(AppRunner.texts(about).contains("www.training.example"));
        assertTrue(AppRunner.texts(about).contains("沪ICP备18027903号-15A"));
        AppRunner.screenshot(about, "about");

        Intent privacy = tapAndCatch(about, R.id.setting_privacy_agreement);
        assertEquals(CommonWebActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("https://training.example/appPage?lang=en", privacy.getStringExtra("webUrl"));

        Intent site = tapAndCatch(about, R.id.setting_officical_website);
        // The site and the record leave as ACTION_VIEW intents, so their address is checked as the
        // intent's data rather than as an extra.
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://www.training.example", site.getDataString());

        Intent record = tapAndCatch(about, R.id.setting_icp);
        assertEquals("https://beian.miit.gov.cn", record.getDataString());

        // A long press on the record copies its text instead of opening it; the clipboard's first
        // item must equal the text the screen shows.
        about.findViewById(R.id.setting_icp).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("沪ICP备18027903号-15A", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
