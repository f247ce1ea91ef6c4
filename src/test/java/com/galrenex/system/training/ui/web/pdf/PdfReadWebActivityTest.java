/*
 * Opens a document lesson from a course, waits for the reader to download the file and point the
 * bundled PDF viewer at it, and checks the file's content. The lesson's progress row is then
 * followed through the viewer's page callback, the study-time service's reports and a scroll,
 * until the status is "2". Leaving through the back button has to send one more study-time report
 * for the seconds since the last one. tearDown stops the services started by runStudyTimeService
 * before the app runner stops.
 */
package com.galrenex.system.training.ui.web.pdf;

import static com.galrenex.system.training.ui.course.StudyScreens.openCourse;
import static com.galrenex.system.training.ui.course.StudyScreens.runStudyTimeService;
import static com.galrenex.system.training.ui.course.StudyScreens.selectTab;
import static com.galrenex.system.training.ui.course.StudyScreens.tapLesson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.course.CourseDetailActivity;
import com.galrenex.system.training.ui.course.StudyScreens;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.training.R;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A document lesson downloaded from the server, shown in the viewer page, its reading reported. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfReadWebActivityTest {

    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
    }

    @After
    public void tearDown() {
        StudyScreens.stopServices();
        app.stop();
    }

    /**
     * Returns user 1001's first progress row for the lesson, or null when there is none. Callers
     * read fields from it directly.
     */
    private JsonObject progress(String lessonId) {
        for (JsonObject p : new ArrayList<>(app.server.state().table("lessonProgress"))) {
            if ("1001".equals(p.get("userId").getAsString()) && lessonId.equals(p.get("lessonId").getAsString())) {
                return p;
            }
        }
        return null;
    }

    @Test
    public void aDocumentLessonIsDownloadedShownAndItsReadingReported() throws Exception {
        MainActivity main = app.startMain("zhangsan");
        CourseDetailActivity detail = openCourse(app, main, "Java Fundamentals", "0", 101);
        selectTab(app, detail, 1);
        tapLesson(app, detail, "Java Syntax Handbook");
        Activity reader = app.follow(3000);
        assertTrue(reader instanceof PdfReadWebActivity);

        WebView page = reader.findViewById(R.id.web_activity_webview);
        // The reader sets its address only after the download, so this waits up to 8 s for a
        // non-null URL.
        assertTrue(app.waitFor(() -> page.getUrl() != null, 8000));
        Uri viewer = Uri.parse(page.getUrl());
        // The query is removed so that the viewer page can be compared on its own. The "file"
        // query parameter is the local path of the downloaded document.
        assertEquals("file:///android_asset/pdfjs/web/viewer.html", viewer.buildUpon().clearQuery().build().toString());
        File pdf = new File(viewer.getQueryParameter("file"));
        assertEquals("DOC5002.pdf", pdf.getName());
        // ISO-8859-1 maps each byte to exactly one character, so the binary file converts without
        // decoding errors and its header and text can be compared as a string.
        String content = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(content.startsWith("%PDF-"));
        assertTrue(content.contains("Java Syntax Handbook"));
        // The status is already "1" as soon as the document is shown, before any report from the
        // viewer.
        assertEquals("1", progress("5002").get("studyStatus").getAsString());
        AppRunner.screenshot(reader, "pdf_lesson");

        // the viewer's script reports its first page: the reading has started, not finished
        ((PdfReadWebActivity.PageNumberBridge) shadowOf((android.webkit.WebView) page.getView())
                .getJavascriptInterface("GalrenexAndroidJs")).setPDFPagerNumber(1);
        app.idle(1500);
        // After 1.5 s of idling, the status is still "1".
        assertEquals("1", progress("5002").get("studyStatus").getAsString());

        assertNotNull(runStudyTimeService());
        // The study-time service must have pushed at least 5 seconds of study time to the server
        // within 9 s.
        assertTrue(app.waitFor(() -> progress("5002").get("studyTime").getAsInt() >= 5, 9000));
        // Scrolling the viewer's inner view is what precedes the status becoming "2".
        page.getView().scrollTo(0, 400);
        assertTrue(app.waitFor(() -> "2".equals(progress("5002").get("studyStatus").getAsString()), 5000));

        // The server's list is kept and read again later, so the size checks below see reports
        // that are added after this line.
        List<JsonObject> reports = app.server.state().table("studyTimeReports");
        assertEquals(1, reports.size());
        // Idling 2 s gives the time reported on leaving at least one second to count.
        app.idle(2000);
        reader.findViewById(R.id.native_title_bar_back).performClick();
        assertTrue("the seconds read since the last report are sent on leaving", app.waitFor(() -> reports.size() == 2, 5000));
        assertEquals("5002", reports.get(1).get("lessonId").getAsString());
        assertTrue(reports.get(1).get("studyTime").getAsInt() >= 1);
    }
}
