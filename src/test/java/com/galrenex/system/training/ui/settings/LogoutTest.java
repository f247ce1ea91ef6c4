/*
 * Checks logout from the settings screen against the test server. After the confirm dialog, the
 * login screen must open, the prefs must be cleared, and the server must no longer map the old
 * token to any user. The token is read from the prefs before logout so it can still be looked up
 * on the server afterwards. The second test routes Rx IO work to a TestScheduler, so the logout
 * request runs only after the settings activity is destroyed. This shows the removal does not need
 * the screen to stay alive.
 */
package com.galrenex.system.training.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.login.LoginActivity;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.training.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** Log out from the settings: the server drops the token, the prefs are cleared, login shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogoutTest {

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
        // Long.MIN_VALUE / 2 puts the last tap far in the past, while the current time minus it
        // still fits in a long without overflow.
        lastTap.setLong(null, Long.MIN_VALUE / 2);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Opens the My tab, then lets both the harness and the main looper run 600 ms, so the setting
     * row exists and its tap is not too close to the tab tap.
     */
    private SettingActivity openSettings(MainActivity main) {
        main.findViewById(R.id.main_my_bt).performClick();
        app.idle(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        main.findViewById(R.id.myfragment_my_setting_group).performClick();
        return (SettingActivity) app.follow(3000);
    }

    @Test
    public void logoutRemovesTheTokenAndShowsLogin() throws Exception {
        MainActivity main = app.startMain("zhangsan");
        // Kept before logout, because afterwards the prefs hold an empty string and this copy is
        // the only way to query the server.
        String token = UserPrefs.getInstance().getToken();
        SettingActivity settings = openSettings(main);

        settings.findViewById(R.id.setting_loginout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        AppRunner.screenshot(settings, "logout_confirm");
        // Confirming with yes is what starts the logout.
        confirm.findViewById(R.id.yes).performClick();

        assertTrue(app.follow(3000) instanceof LoginActivity);
        // Removal on the server is asynchronous, so it is polled for up to 5 s; a null from userOf
        // means the token no longer maps to a user.
        assertTrue(app.waitFor(() -> app.server.state().tokens().userOf(token, app.server.state()) == null, 5000));
        // The token is cleared to an empty string, not to null.
        assertEquals("", UserPrefs.getInstance().getToken());
        assertFalse(UserPrefs.getInstance().isLoggedIn());
        // The main screen under settings is finished as well.
        assertTrue(main.isFinishing());
        assertNull(app.server.state().tokens().userOf(token, app.server.state()));
    }

    @Test
    public void theTokenIsRemovedThoughTheScreenIsGoneBeforeTheRequestIsSent() {
        MainActivity main = app.startMain("zhangsan");
        String token = UserPrefs.getInstance().getToken();
        SettingActivity settings = openSettings(main);
        // background work waits until the test lets it run: here after the settings screen is gone
        TestScheduler io = new TestScheduler();
        // Every Rx IO scheduler lookup now returns the test scheduler, whose queued actions run
        // only when triggerActions is called.
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        try {
            settings.findViewById(R.id.setting_loginout).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
            assertTrue(app.follow(3000) instanceof LoginActivity);
            // The settings screen is destroyed while the logout request is still queued.
            app.destroy(settings);
            // The queued IO work, including the logout request, runs now, after the screen is
            // gone.
            io.triggerActions();
        } finally {
            // Reset in finally, so later tests get the normal schedulers even when an assertion
            // above fails.
            RxJavaHooks.reset();
        }
        // Polled for up to 5 s, as in the first test.
        assertTrue(app.waitFor(() -> app.server.state().tokens().userOf(token, app.server.state()) == null, 5000));
    }
}
