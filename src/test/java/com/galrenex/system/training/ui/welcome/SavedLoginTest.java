/*
 * Starts the app with a saved login and checks which main tabs appear for two fixture users, and
 * that the main screen's receiver for the refresh broadcast exists only while that screen lives.
 * The first user ends up with the profile and permission codes in the preferences and all five
 * tabs shown. The second user's codes leave the repository tab gone.
 */
package com.galrenex.system.training.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.training.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A start with a saved login goes through the resource codes and my_info to the main tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedLoginTest {

    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static int visibility(MainActivity main, int id) {
        return main.findViewById(id).getVisibility();
    }

    @Test
    public void savedLoginOpensTheTabsItsCodesAllow() throws Exception {
        MainActivity main = app.startMain("zhangsan");
        UserPrefs prefs = UserPrefs.getInstance();
        // Waits until the preferences hold the fixture user's department. The name and the
        // permission codes are then read from the same store.
        assertTrue(app.waitFor(() -> "Training Center".equals(prefs.getDeptName()), 5000));
        assertEquals("Zhang San", prefs.getName());
        assertTrue(prefs.getAppPermission().contains("TRAING_APP_KONWLEDGE_BASE"));
        // For a user with all the codes, each of the five main tabs has to be visible.
        for (int tab : new int[]{R.id.main_home_bt, R.id.main_study_center_bt, R.id.main_study_repository_bt,
                R.id.main_mystudy_bt, R.id.main_my_bt}) {
            assertEquals(View.VISIBLE, visibility(main, tab));
        }
        AppRunner.screenshot(main, "saved_login_main");
    }

    @Test
    public void tabsOfCodesNotGrantedStayHidden() {
        MainActivity main = app.startMain("lisi");
        // A tab whose code is not granted is GONE, which is stricter than INVISIBLE, while the
        // other tabs remain visible.
        assertEquals(View.GONE, visibility(main, R.id.main_study_repository_bt));
        assertEquals(View.VISIBLE, visibility(main, R.id.main_study_center_bt));
        assertEquals(View.VISIBLE, visibility(main, R.id.main_my_bt));
    }

    @Test
    public void theMainScreenTakesWeChatsRefreshOnlyWhileItLives() {
        // as Android 14 does for an app that targets it: a receiver of another app's broadcast
        // must say that it takes one
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            MainActivity main = app.startMain("zhangsan");
            Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
            // Exactly one receiver matches the refresh intent while the main screen is alive.
            assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).size());
            main.finish();
            // Destroying the main screen has to leave no receiver for that intent.
            app.destroy(main);
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).isEmpty());
        } finally {
            // Cleared in finally, so that later tests running in the same JVM do not validate
            // receiver flags.
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
    }
}
