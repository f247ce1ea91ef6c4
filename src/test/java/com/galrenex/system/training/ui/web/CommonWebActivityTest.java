/*
 * Drives the app's web pages through their JavaScript bridges, calling the bridge methods from the
 * test as page script would. Results go back to the page as javascript: URLs loaded into the
 * WebView, so each step checks the shadow WebView's last loaded URL. This covers the scanner's
 * text after receiveResult, the image addresses after the picture library's result listener is
 * called, and a PDF address after the file chooser's result. The knowledge-page test uses that
 * activity's own bridge to start the PDF reader. The sharing test checks the toasts shown when the
 * target app is absent, and the ACTION_SEND intent once a package is installed in the shadow
 * package manager.
 */
package com.galrenex.system.training.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.cysator.riverchief.framework.util.AppConstants;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.capture.CaptureTrainingActivity;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.system.training.ui.web.pdf.PdfReadWebActivity;
import com.galrenex.training.R;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Open approvals, the pages' JavaScript bridge: scan, pick images and upload, pick a
 * PDF and upload, close on the approval page opened from the My tab; preview a PDF on a knowledge
 * page and share to WeChat, QQ or Qzone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonWebActivityTest {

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

    private CommonWebActivity openApprovals() {
        MainActivity main = app.startMain("zhangsan");
        main.findViewById(R.id.main_my_bt).performClick();
        // taps closer than half a second apart (on the looper's clock) are dropped
        app.idle(1200);
        main.findViewById(R.id.myfragment_my_setting_approval).performClick();
        return (CommonWebActivity) app.follow(3000);
    }

    /**
     * The shadow of the page's WebView keeps the last loaded URL and the registered JavaScript
     * interfaces.
     */
    private static ShadowWebView web(Activity page) {
        return shadowOf(page.<android.webkit.WebView>findViewById(R.id.activity_review_file_web));
    }

    private static CommonWebActivity.JsBridge bridge(Activity page) {
        // The bridge is fetched by the name it is registered under, and the cast fails if another
        // object is registered there.
        return (CommonWebActivity.JsBridge) web(page).getJavascriptInterface("GalrenexAndroidJs");
    }

    private Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Writes the bytes to a file under the download path, creating missing parent directories
     * first.
     */
    private static File file(String name, byte[] bytes) throws Exception {
        File file = new File(AppConstants.DOWNLOAD_PATH, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    @Test
    public void approvalsOpenTheApprovalPageSignedIn() throws Exception {
        CommonWebActivity page = openApprovals();
        String url = web(page).getLastLoadedUrl();
        // The page URL carries the prefs token after "tk=Bearer " and the language as lang=en, so
        // the page opens signed in.
        assertTrue(url, url.startsWith("https://training.example/train-approval-h5?tk=Bearer " + UserPrefs.getInstance().getToken() + "&lang=en&"));
        AppRunner.screenshot(page, "approvals");
    }

    @Test
    public void thePageScansPicksAndUploadsThroughTheBridge() throws Exception {
        CommonWebActivity page = openApprovals();
        CommonWebActivity.JsBridge js = bridge(page);

        // scan: the scanner returns its text to the page
        js.scanCode();
        // Lets the main looper run the work the bridge call scheduled before the started intent is
        // read.
        app.idle(300);
        Intent scan = nextStarted();
        assertEquals(CaptureTrainingActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner is started with the extra fromType set to 1.
        assertEquals(1, scan.getIntExtra("fromType", 0));
        // The scanner's result is delivered to the page as if the scanner had finished, with the
        // text under mResultString.
        shadowOf(page).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("mResultString", "ASSET-00042"));
        // The scanned text comes back to the page quoted as the argument of scanCodeSucceed.
        assertEquals("javascript: scanCodeSucceed(\"ASSET-00042\")", web(page).getLastLoadedUrl());

        // images: picked in the library's gallery, uploaded, the page gets the stored addresses
        js.selectImg(2, 3);
        app.idle(300);
        // Opening the gallery sets the library's static result listener, which the test then calls
        // directly in place of the gallery screen.
        assertNotNull(PictureSelectionConfig.listener);
        // A real 32x32 PNG is written, so the upload works on a decodable image file.
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File image = new File(AppConstants.DOWNLOAD_PATH, "gauge.png");
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(image.getAbsolutePath());
        media.setRealPath(image.getAbsolutePath());
        media.setMimeType("image/png");
        // One picked image is handed to the listener.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        // The upload is asynchronous, so the callback URL is polled for up to 10 s.
        assertTrue(app.waitFor(() -> web(page).getLastLoadedUrl().startsWith("javascript: uploadImgSucceed("), 10000));
        // The callback carries the address under which the server stored the upload.
        assertTrue(web(page).getLastLoadedUrl().contains("/files/upload/"));

        // a PDF: picked in the system's file chooser, uploaded, the page gets its address
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        js.selectPdf(5, 1);
        app.idle(300);
        Intent chooser = nextStarted();
        // The PDF is picked through an ACTION_GET_CONTENT intent.
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        // A minimal file with a PDF header and end marker is written for the chooser to return.
        File pdf = file("induction.pdf", "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
        // The chooser's result carries a file URI to that PDF.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        assertTrue(app.waitFor(() -> web(page).getLastLoadedUrl().startsWith("javascript: chooseFileUploadSucceed("), 10000));
        // The address returned to the page names a .pdf file.
        assertTrue(web(page).getLastLoadedUrl().contains(".pdf"));

        // close
        js.closePager();
        // After closePager and an idle, the page is finishing.
        app.idle(300);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aKnowledgePagePreviewsAPdfAndCloses() {
        MainActivity main = app.startMain("zhangsan");
        // The knowledge tab loads its list from the server, so the test waits for at least one
        // row, then idles past the tap gap before clicking the first.
        main.findViewById(R.id.main_study_repository_bt).performClick();
        RecyclerView articles = main.findViewById(R.id.knowledge_recycle);
        assertTrue(app.waitFor(() -> articles.getAdapter() != null && articles.getChildCount() > 0, 8000));
        app.idle(1200);
        articles.getChildAt(0).findViewById(R.id.item_fragment_knowledge_parent).performClick();
        TrainingWebActivity page = (TrainingWebActivity) app.follow(3000);
        TrainingWebActivity.JsBridge js = (TrainingWebActivity.JsBridge) shadowOf(
                page.<android.webkit.WebView>findViewById(R.id.activity_trainingweb_web)).getJavascriptInterface("trainingObj");

        // a stored file the server can show as PDF opens in the reader
        js.previewPDF("80001");
        // Polls with peek, which leaves the intent in place for nextStarted to take.
        assertTrue(app.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000));
        Intent reader = nextStarted();
        assertEquals(PdfReadWebActivity.class.getName(), reader.getComponent().getClassName());
        // The value given to previewPDF is passed on as fileUrl.
        assertEquals("80001", reader.getStringExtra("fileUrl"));
        // isFileId is set to true, so the reader gets the value as a file id.
        assertTrue(reader.getBooleanExtra("isFileId", false));

        js.closePager();
        app.idle(300);
        assertTrue(page.isFinishing());
    }

    @Test
    public void sharingUsesTheInstalledAppOrSaysItIsMissing() throws Exception {
        CommonWebActivity page = openApprovals();
        CommonWebActivity.JsBridge js = bridge(page);

        js.shareToWeChat("Safety week", "Join the safety week quiz", "https://training.example/share/7");
        app.idle(300);
        // At this point no package of the target app is installed in the shadow package manager,
        // so the share ends with the not-installed toast.
        assertEquals(page.getString(R.string.no_wechat_app), ShadowToast.getTextOfLatestToast());

        js.shareToQQ("Safety week", "Join the safety week quiz", "https://training.example/share/7");
        app.idle(300);
        // QQ sharing without the app installed also ends with a toast.
        assertEquals(page.getString(R.string.no_qq_app), ShadowToast.getTextOfLatestToast());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing a package with this name into the shadow package manager lets the Qzone share
        // go ahead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        js.shareToQzone("Safety week", "Join the safety week quiz", "https://training.example/share/7", "https://training.example/share/7.png");
        app.idle(300);
        Intent share = nextStarted();
        // The share is sent as ACTION_SEND.
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The intent is aimed at the installed package, and its EXTRA_TEXT carries both the link
        // and the title.
        assertEquals("com.tencent.mobileqq", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://training.example/share/7"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Safety week"));
    }
}
