/*
 * Drives the app from the My tab through the replied feedback list and a feedback's detail to the
 * full-screen image viewer, then saves the image shown. Graphics run in NATIVE mode so the images
 * are really decoded and a screenshot can be taken. setUp starts a fresh AppRunner, reports
 * external storage as mounted and resets two static click guards by reflection, because both
 * outlive a test. The save is checked through Robolectric's record of broadcasts and toasts. On
 * success a media-scan broadcast must name a PNG in AppConstants.imageDir; when the server lacks
 * the image, a toast must mention 404 and the progress dialog must close.
 */
package com.galrenex.system.training.util.imgBrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysator.riverchief.framework.util.AppConstants;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.feedback.FeedBackListActivity;
import com.galrenex.system.training.ui.feedback.detail.FeedBackDetailActivity;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.training.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;

/** View images full screen, save one, from the images of a replied feedback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewPagerActivityTest {

    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the time of the last tap is static: a tap of the previous test must not count here
        Field lastTap = ClickUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        // Long.MIN_VALUE / 2 puts the last tap far in the past without overflow. At a clock of
        // 1000 ms, 1000 - (Long.MIN_VALUE / 2) is about 4.6e18, far over any gap, while 1000 -
        // Long.MIN_VALUE would wrap round to a negative gap.
        lastTap.setLong(null, Long.MIN_VALUE / 2);
        // a bound click left disabled by the previous test's last tap is enabled again
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        // ButterKnife's flag is static and shared by every bound click. It is set back to true
        // only by a runnable posted after a tap, which may not have run when the previous test
        // ended.
        debounce.setBoolean(null, true);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Searches depth-first by exact text and returns the first TextView in child order whose text
     * equals text, or null when none does.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** From the My tab to the full-screen viewer of the second image of the replied feedback. */
    private ViewPagerActivity openSecondImage() {
        MainActivity main = app.startMain("zhangsan");
        main.findViewById(R.id.main_my_bt).performClick();
        // taps closer than half a second apart (on the looper's clock) are dropped
        app.idle(1200);
        main.findViewById(R.id.myfragment_my_feedback_group).performClick();
        // The tap on my feedback must start the feedback list within 3 s.
        FeedBackListActivity list = (FeedBackListActivity) app.follow(3000);
        ((RadioButton) list.findViewById(R.id.feedback_list_tab_replied)).setChecked(true);
        assertTrue(app.waitFor(() -> AppRunner.texts(list).contains("Video stops at 80%"), 5000));
        // A second pause, so the row tap is not dropped as being too close to the tab tap.
        app.idle(1200);
        ((RecyclerView) list.findViewById(R.id.feedback_list_recycle)).getChildAt(0).performClick();
        FeedBackDetailActivity detail = (FeedBackDetailActivity) app.follow(3000);
        ViewGroup images = detail.findViewById(R.id.feedback_detail_images);
        // The detail adds one child view per image. Both must be present before the second one,
        // index 1, is tapped.
        assertTrue(app.waitFor(() -> images.getChildCount() == 2, 5000));
        images.getChildAt(1).performClick();
        // The viewer opens at the tapped image, which the first test checks as 2/2.
        return (ViewPagerActivity) app.follow(3000);
    }

    @Test
    public void anImageIsShownFullScreenAndSavedToTheGallery() throws Exception {
        ViewPagerActivity viewer = openSecondImage();
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.viewpager_number)).getText().toString());
        // Gives the image time to load before the screenshot.
        app.idle(1500);
        AppRunner.screenshot(viewer, "image-viewer");

        // The save button opens a sheet, and its save entry is found by its text in the dialog's
        // view tree.
        viewer.findViewById(R.id.savepic).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        View save = findText(sheet.getWindow().getDecorView(), "保存到手机");
        assertNotNull(save);
        save.performClick();

        File dir = new File(AppConstants.imageDir);
        // Saving ends with a media-scanner broadcast. It is polled for up to 10 s, and its data
        // URI is where the test reads the saved file's name.
        assertTrue(app.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())), 10000));
        List<Intent> scans = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The newest broadcast is taken as the scan for this save, and its path must lie directly
        // in AppConstants.imageDir.
        File saved = new File(scans.get(scans.size() - 1).getData().getPath());
        assertEquals(dir.getAbsolutePath(), saved.getParentFile().getAbsolutePath());
        byte[] bytes = Files.readAllBytes(saved.toPath());
        // A PNG file starts with byte 0x89 followed by the ASCII letters PNG, so bytes 1 to 3 show
        // that the image was written as a PNG.
        assertEquals("PNG", new String(bytes, 1, 3, StandardCharsets.US_ASCII));
    }

    @Test
    public void anImageThatCannotBeDownloadedLeavesNoProgressDialogShowing() throws Exception {
        // the second image of the replied feedback is no longer on the server
        app.server.state().table("feedbacks").get(0).getAsJsonArray("files").get(1).getAsJsonObject()
                .addProperty("url", "/files/upload/removed-image");
        ViewPagerActivity viewer = openSecondImage();
        app.idle(1500);

        viewer.findViewById(R.id.savepic).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存到手机").performClick();
        // Right after the tap the latest dialog is a progress dialog, which shows that the
        // download has begun.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // String.valueOf turns a missing toast into "null", so the check keeps polling instead of
        // throwing.
        assertTrue(app.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("404"), 10000));
        // The progress dialog is still the latest dialog, so this checks that the same dialog was
        // dismissed after the failure.
        assertFalse("the progress dialog is closed", ShadowDialog.getLatestDialog().isShowing());
    }
}
