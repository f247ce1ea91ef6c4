package com.galrenex.system.training.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        assertTrue(app.waitFor(() -> "Training Center".equals(prefs.getDeptName()), 5000));
        assertEquals("Zhang San", prefs.getName());
        assertTrue(prefs.getAppPermission().contains("TRAING_APP_KONWLEDGE_BASE"));
        for (int tab : new int[]{R.id.main_home_bt, R.id.main_study_center_bt, R.id.main_study_repository_bt,
                R.id.main_mystudy_bt, R.id.main_my_bt}) {
            assertEquals(View.VISIBLE, visibility(main, tab));
        }
        AppRunner.screenshot(main, "saved_login_main");
    }

    @Test
    public void tabsOfCodesNotGrantedStayHidden() {
        MainActivity main = app.startMain("lisi");
        assertEquals(View.GONE, visibility(main, R.id.main_study_repository_bt));
        assertEquals(View.VISIBLE, visibility(main, R.id.main_study_center_bt));
        assertEquals(View.VISIBLE, visibility(main, R.id.main_my_bt));
    }
}
