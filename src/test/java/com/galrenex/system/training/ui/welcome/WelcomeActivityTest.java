package com.galrenex.system.training.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import com.cysator.riverchief.framework.util.dialog.UpdatedDialog;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.login.LoginActivity;
import com.galrenex.training.R;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J1 (version check at start) and J2 (guide pages on the first run), from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private UpdatedDialog updateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof UpdatedDialog && dialog.isShowing() ? (UpdatedDialog) dialog : null;
    }

    private void newerVersionOnServer(boolean forced) {
        app.server.state().version("0").appCode = 48;
        app.server.state().version("0").forcedUpdate = forced;
    }

    @Test
    public void firstRunShowsTheGuideThenLogin() {
        Activity welcome = app.launch();
        Banner<?, ?> guide = welcome.findViewById(R.id.welcome_rollpager);
        assertTrue(app.waitFor(() -> guide.getAdapter() != null, 10000));
        assertEquals(2, guide.getRealCount());
        View jumpOver = welcome.findViewById(R.id.welcom_jump_over);
        assertEquals(View.GONE, jumpOver.getVisibility());

        guide.setCurrentItem(1);
        app.idle(600);
        assertEquals(View.VISIBLE, jumpOver.getVisibility());
        jumpOver.performClick();
        assertTrue(app.follow(3000) instanceof LoginActivity);
    }

    @Test
    public void laterRunsGoStraightToLogin() {
        UserPrefs.getInstance().setFlashShow(true);
        Activity welcome = app.launch();
        assertTrue(app.follow(3000) instanceof LoginActivity);
        Banner<?, ?> guide = welcome.findViewById(R.id.welcome_rollpager);
        assertNull(guide.getAdapter());
        assertNull(updateDialog());
    }

    @Test
    public void optionalUpdateCanBePutOff() {
        UserPrefs.getInstance().setFlashShow(true);
        newerVersionOnServer(false);
        app.launch();
        assertTrue(app.waitFor(() -> updateDialog() != null, 10000));
        View close = updateDialog().findViewById(R.id.dialog_updated_close);
        assertEquals(View.VISIBLE, close.getVisibility());

        close.performClick();
        assertTrue(app.follow(3000) instanceof LoginActivity);
    }

    @Test
    public void forcedUpdateCannotBeClosed() {
        UserPrefs.getInstance().setFlashShow(true);
        newerVersionOnServer(true);
        app.launch();
        assertTrue(app.waitFor(() -> updateDialog() != null, 10000));
        UpdatedDialog dialog = updateDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_updated_close).getVisibility());

        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.idle(1500);
        assertTrue(dialog.isShowing());
        assertNull(app.follow(500));
    }
}
