/*
 * Checks how the QR scanner turns a decoded text into its next screen: activity codes in JSON lead
 * to the exam web screen, with extras set by the time window of pre-training codes, and links open
 * in the in-app browser on company hosts. Refused codes show a toast and close the scanner. One
 * test goes the full way from the home tab and feeds a generated QR image through the album
 * picker. The rest log in, start the scanner directly and hand its capture helper a result,
 * skipping the camera. Screens opened are read from the application's queue of started intents.
 */
package com.galrenex.system.training.ui.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.system.training.ui.main.home.HomeScreen;
import com.galrenex.system.training.ui.web.CommonWebActivity;
import com.galrenex.system.training.ui.web.TrainingWebActivity;
import com.galrenex.training.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Scanning a QR code from the home tab, and the rules the scanner applies to what it reads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureTrainingActivityTest {

    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
        HomeScreen.resetClickGuards();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The next screen of this app the scanner opened (the album, another app, is passed over). */
    private Intent nextScreen(long timeoutMs) {
        // Each poll drains the queue past intents with no component, which are implicit ones such
        // as the album pick, and stops at the first explicit one. Intents skipped this way are
        // gone for later calls. Returns null if none arrives in time.
        Intent[] next = new Intent[1];
        app.waitFor(() -> {
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (next[0] != null && next[0].getComponent() == null) {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return next[0] != null;
        }, timeoutMs);
        return next[0];
    }

    /** The album the scanner asked for (the requests are kept in the order made, the home tab's scan first). */
    private Intent albumRequest(Activity scanner) {
        // Requests for a result are taken off the scanner's queue one by one until the ACTION_PICK
        // one. Any taken before it are dropped, and null means no pick was asked for.
        for (org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(scanner).getNextStartedActivityForResult();
             request != null; request = shadowOf(scanner).getNextStartedActivityForResult()) {
            if (Intent.ACTION_PICK.equals(request.intent.getAction())) {
                return request.intent;
            }
        }
        return null;
    }

    private File qrPng(String text) throws Exception {
        // ZXing renders the text as a 360 by 360 matrix; each set bit becomes a black pixel and
        // each clear one white, giving a dark-on-light code the scanner can decode from the photo.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 360, 360);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // Written with the JVM's ImageIO under a fixed name in the app's cache directory, so each
        // call overwrites the photo of the previous one.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album-qr.png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /** The scanner opened straight away (as from a web page or the home tab) reads text with its camera. */
    private CaptureTrainingActivity cameraScan(String text) {
        CaptureTrainingActivity scanner = app.start(new Intent(RuntimeEnvironment.getApplication(), CaptureTrainingActivity.class));
        // Feeds the helper's result callback a ZXing Result holding only the text and the QR
        // format, with no raw bytes or points, as if the camera had decoded it.
        scanner.getCaptureHelper().onResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        app.idle(300);
        return scanner;
    }

    /**
     * The id goes in unquoted, as a JSON number, and the other three as strings: bizCode("0",
     * "exam", "306", "FROM_TRAINING_APPLY") gives
     * {"id":0,"type":"exam","bizId":"306","bizType":"FROM_TRAINING_APPLY"}.
     */
    private static String bizCode(String id, String type, String bizId, String bizType) {
        return "{\"id\":" + id + ",\"type\":\"" + type + "\",\"bizId\":\"" + bizId + "\",\"bizType\":\"" + bizType + "\"}";
    }

    @Test
    public void albumQrCodeOpensTheExamOfAnActivity() throws Exception {
        MainActivity main = app.startMain("zhangsan");
        main.findViewById(R.id.home_top_scan).performClick();
        Activity scanner = app.follow(3000);
        assertTrue(scanner instanceof CaptureTrainingActivity);
        AppRunner.screenshot(scanner, "scanner");
        app.idle(600);

        scanner.findViewById(R.id.capture_training_folder).performClick();
        app.idle(200);
        Intent pick = albumRequest(scanner);
        assertNotNull(pick);
        // the photo picked holds the code of the fire drill's exam
        File photo = qrPng(bizCode("0", "exam", "306", "FROM_TRAINING_APPLY"));
        // Answers the pick request as the album would, with RESULT_OK and the PNG's file URI as
        // data.
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent exam = nextScreen(8000);
        assertNotNull(exam);
        assertEquals(TrainingWebActivity.class.getName(), exam.getComponent().getClassName());
        // The photo's code carries id 0 and bizId 306, so the 5101 here does not come from the
        // code's id, while activityId equals the bizId.
        assertEquals(5101, exam.getIntExtra("id", 0));
        assertEquals(306, exam.getIntExtra("activityId", 0));
        assertTrue(exam.getBooleanExtra("isExam", false));
        assertTrue(exam.getBooleanExtra("isNeedFill", false));
        // Opening the exam also closes the scanner.
        assertTrue(scanner.isFinishing());
    }

    // ---- rules of the scanner

    @Test
    public void linksOpenOnlyOnTheCompanyHosts() {
        app.loginAs("zhangsan");
        // The host starts with training.example but lies under phish.example, and is expected to
        // be refused with a toast and the scanner closed.
        CaptureTrainingActivity refused = cameraScan("https://training.example.phish.example/login");
        assertEquals(refused.getString(R.string.cannot_be_recognized), ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());
        assertNull(nextScreen(300));

        cameraScan("https://hr.training.example/notice?id=12");
        Intent web = nextScreen(3000);
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        // startsWith rather than equals, so text the app appends to the scanned address does not
        // fail the check.
        assertTrue(web.getStringExtra("webUrl").startsWith("https://hr.training.example/notice?id=12"));
    }

    @Test
    public void preTrainingCodesFollowTheTimeWindow() {
        // The three codes below differ only in id and bizId, yet lead to three different outcomes:
        // refused, the exam to fill in, the answers to view.
        app.loginAs("zhangsan");
        // before the window opens
        CaptureTrainingActivity before = cameraScan(bizCode("5202", "exam", "308", "FROM_TRAINING_APPLY_BEFORE"));
        // Gives the scanner up to five seconds to finish before the toast is read.
        app.waitFor(before::isFinishing, 5000);
        assertEquals(before.getString(R.string.pre_training_not_start), ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(300));

        // inside the window: the pre-training exam to answer
        cameraScan(bizCode("5201", "exam", "307", "FROM_TRAINING_APPLY_BEFORE"));
        Intent exam = nextScreen(5000);
        assertEquals(TrainingWebActivity.class.getName(), exam.getComponent().getClassName());
        assertTrue(exam.getBooleanExtra("isBeforeTraining", false));
        assertTrue(exam.getBooleanExtra("isNeedFill", false));
        assertEquals(5201, exam.getIntExtra("id", 0));

        // after the window: the answers given, to look at only
        cameraScan(bizCode("5203", "exam", "309", "FROM_TRAINING_APPLY_BEFORE"));
        Intent answers = nextScreen(5000);
        assertFalse(answers.getBooleanExtra("isNeedFill", true));
        // The answers screen gets id 95203, not the code's 5203.
        assertEquals(95203, answers.getIntExtra("id", 0));
    }

    @Test
    public void anActivityCodeWithoutATypeIsNotRecognized() {
        // The code below is written by hand, because bizCode always includes a type.
        app.loginAs("zhangsan");
        // the fire drill's code with its "type" left out
        CaptureTrainingActivity scanner = cameraScan("{\"id\":5101,\"bizId\":\"306\",\"bizType\":\"FROM_TRAINING_APPLY\"}");
        app.waitFor(scanner::isFinishing, 5000);
        assertEquals(scanner.getString(R.string.cannot_be_recognized), ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());
        assertNull(nextScreen(300));
    }

    @Test
    public void anActivityCodeWithALetterInItsIdIsNotRecognized() {
        app.loginAs("zhangsan");
        // bizId 3O6 has the letter O where 306 has a zero; the refusal is checked right after
        // cameraScan's own idle, with no further wait.
        CaptureTrainingActivity scanner = cameraScan(bizCode("5101", "exam", "3O6", "FROM_TRAINING_APPLY"));
        assertEquals(scanner.getString(R.string.cannot_be_recognized), ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());
        assertNull(nextScreen(300));
    }
}
