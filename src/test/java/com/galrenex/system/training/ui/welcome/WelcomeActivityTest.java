/*
 * Runs the welcome screen under Robolectric and checks where it leads: the two-page guide on a
 * first run, the update dialog when the server's version record is changed, and the download or
 * reuse of an update package. Each test gets its own AppRunner in setUp and stops it in tearDown.
 * Before launch a test may set the guide-seen flag in UserPrefs and the server's version record
 * through newerVersionOnServer. After launch the tests poll with waitFor for the banner adapter or
 * the update dialog, then use follow or nextStarted to catch the activity or intent that comes
 * next.
 */
package com.galrenex.system.training.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.cysator.riverchief.framework.util.AppConstants;
import com.cysator.riverchief.framework.util.dialog.SelfDialog;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

/** Version check at start, update download and install and guide pages on the first run, from the launcher. */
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
        // Robolectric keeps the latest dialog even after it is dismissed. The type and isShowing
        // checks therefore give null for a closed dialog or any other dialog, so waitFor(() ->
        // updateDialog() != null) passes only once the update dialog is on screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof UpdatedDialog && dialog.isShowing() ? (UpdatedDialog) dialog : null;
    }

    private void newerVersionOnServer(boolean forced) {
        // Only version record "0" on the server is changed. The two update tests expect the close
        // button to be visible when forced is false and gone when it is true.
        app.server.state().version("0").appCode = 48;
        app.server.state().version("0").forcedUpdate = forced;
    }

    @Test
    public void firstRunShowsTheGuideThenLogin() {
        Activity welcome = app.launch();
        Banner<?, ?> guide = welcome.findViewById(R.id.welcome_rollpager);
        // The guide adapter need not be set when launch returns, so it is polled for up to 10 s
        // instead of being read once.
        assertTrue(app.waitFor(() -> guide.getAdapter() != null, 10000));
        // getRealCount counts the guide pages without the copies the banner adds for looping: two
        // here.
        assertEquals(2, guide.getRealCount());
        View jumpOver = welcome.findViewById(R.id.welcom_jump_over);
        // The skip button stays hidden on the first page and is expected to appear once index 1,
        // the last of the two pages, is current.
        assertEquals(View.GONE, jumpOver.getVisibility());

        guide.setCurrentItem(1);
        // Gives the page change 600 ms before the visibility is checked again.
        app.idle(600);
        assertEquals(View.VISIBLE, jumpOver.getVisibility());
        jumpOver.performClick();
        // follow waits up to 3 s for the next activity, and the tap on skip must lead to login.
        assertTrue(app.follow(3000) instanceof LoginActivity);
    }

    @Test
    public void laterRunsGoStraightToLogin() {
        // Marks the guide as already seen before launch, so no banner adapter is set and the next
        // activity is login.
        UserPrefs.getInstance().setFlashShow(true);
        Activity welcome = app.launch();
        assertTrue(app.follow(3000) instanceof LoginActivity);
        Banner<?, ?> guide = welcome.findViewById(R.id.welcome_rollpager);
        assertNull(guide.getAdapter());
        // With the server's version record left as it is, no update dialog may be showing.
        assertNull(updateDialog());
    }

    @Test
    public void optionalUpdateCanBePutOff() {
        UserPrefs.getInstance().setFlashShow(true);
        newerVersionOnServer(false);
        app.launch();
        // The dialog shows only after the version check answers, so it is polled for.
        assertTrue(app.waitFor(() -> updateDialog() != null, 10000));
        View close = updateDialog().findViewById(R.id.dialog_updated_close);
        assertEquals(View.VISIBLE, close.getVisibility());

        // Closing an optional update goes on to login as if there were no update.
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

        // Back is sent straight to the dialog's onKeyDown. The dialog is still showing after 1.5 s
        // and no activity starts within 0.5 s, so back neither closes the dialog nor leaves the
        // screen.
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.idle(1500);
        assertTrue(dialog.isShowing());
        assertNull(app.follow(500));
    }

    /**
     * An install hand-off is a VIEW intent with the APK MIME type and a content URI from the app's
     * FileProvider authority.
     */
    private static void assertInstalls(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("content", intent.getData().getScheme());
        assertEquals("com.galrenex.training.fileprovider", intent.getData().getAuthority());
    }

    @Test
    public void updateNowDownloadsThePackageAndHandsItToTheInstaller() throws Exception {
        UserPrefs.getInstance().setFlashShow(true);
        newerVersionOnServer(true);
        Activity welcome = app.launch();
        assertTrue(app.waitFor(() -> updateDialog() != null, 10000));
        updateDialog().findViewById(R.id.dialog_updated_bt).performClick();

        // The download runs in the background, so nextStarted waits up to 15 s for the next
        // started intent, which must be the installer.
        Intent install = app.nextStarted(15000);
        assertInstalls(install);
        // The package is expected in AppConstants.DOWNLOAD_PATH under the app name followed by
        // V1.6.7.apk.
        File apk = new File(AppConstants.DOWNLOAD_PATH, welcome.getString(R.string.app_name_training) + "V1.6.7.apk");
        try (ZipFile downloaded = new ZipFile(apk)) {
            // Opening the file as a zip and finding a manifest entry shows that a real package was
            // written, not an error body.
            assertTrue(downloaded.getEntry("META-INF/MANIFEST.MF") != null);
        }
        // The stored new version is the file name without .apk. The next test writes the same
        // value to mark a package as already downloaded.
        assertEquals(welcome.getString(R.string.app_name_training) + "V1.6.7", UserPrefs.getInstance().getNewAppVersion());
    }

    @Test
    public void aPackageAlreadyDownloadedIsInstalledWithoutDownloadingAgain() throws Exception {
        UserPrefs.getInstance().setFlashShow(true);
        newerVersionOnServer(false);
        Activity welcome = app.launch();
        String apkName = welcome.getString(R.string.app_name_training) + "V1.6.7";
        File apk = new File(AppConstants.DOWNLOAD_PATH, apkName + ".apk");
        // The download directory may not exist yet, and Files.write fails without it.
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        // The file and the stored version are set after launch but before the update button is
        // tapped, so both are in place when it is tapped.
        UserPrefs.getInstance().setNewAppVersion(apkName);
        assertTrue(app.waitFor(() -> updateDialog() != null, 10000));
        updateDialog().findViewById(R.id.dialog_updated_bt).performClick();

        // Instead of a download, a SelfDialog offers the package already on disk.
        assertTrue(app.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SelfDialog, 3000));
        View choice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppRunner.find(choice, welcome.getString(R.string.down_load_already)) != null);
        AppRunner.find(choice, welcome.getString(R.string.install)).performClick();
        assertInstalls(app.nextStarted(3000));
        // The file still holds "kept", so it was neither downloaded again nor overwritten before
        // the install.
        assertEquals("kept", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }
}
