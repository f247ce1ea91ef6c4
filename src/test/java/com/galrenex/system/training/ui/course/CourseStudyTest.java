/*
 * Robolectric tests of studying from a joined course or from an activity detail: video playback
 * feeding the study-time service that reports to the server, notes saved through a web page's
 * JavaScript bridge, cancelling an application, removing a course, and opening or copying an
 * online meeting. setUp logs in as zhangsan. Each test opens the screen with the StudyScreens
 * helpers and checks the results in server tables such as lessonProgress, studyTimeReports, notes,
 * courseJoins and activityApplications. playClassesAndObjects must follow openCourse: it selects
 * the catalog tab, starts the lesson, and then runs the service that playback asked for.
 */
package com.galrenex.system.training.ui.course;

import static com.galrenex.system.training.ui.course.StudyScreens.findText;
import static com.galrenex.system.training.ui.course.StudyScreens.openActivity;
import static com.galrenex.system.training.ui.course.StudyScreens.openCourse;
import static com.galrenex.system.training.ui.course.StudyScreens.runStudyTimeService;
import static com.galrenex.system.training.ui.course.StudyScreens.selectTab;
import static com.galrenex.system.training.ui.course.StudyScreens.tapLesson;
import static com.galrenex.system.training.ui.course.StudyScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.galrenex.aliyunplayer.aliYuPlayer.widget.AliyunVodPlayerView;
import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.training.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Watch a lesson video, study time reported, notes while watching, cancel an
 * application, remove a course, online meeting, from the course or activity detail;
 * then the rule of the study-time report.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseStudyTest {

    private AppRunner app;
    /**
     * The main activity that each test uses as the starting point for opening a detail screen.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
        main = app.startMain("zhangsan");
    }

    @After
    public void tearDown() {
        // Services are destroyed before the app stops.
        StudyScreens.stopServices();
        app.stop();
    }

    /**
     * Scans a copy of the table, so rows the server adds during the scan cannot disturb the loop.
     * Returns the first row for user 1001 and this lesson, or null.
     */
    private JsonObject progress(String lessonId) {
        for (JsonObject p : new ArrayList<>(app.server.state().table("lessonProgress"))) {
            if ("1001".equals(p.get("userId").getAsString()) && lessonId.equals(p.get("lessonId").getAsString())) {
                return p;
            }
        }
        return null;
    }

    /**
     * A copy, so the sizes and indexes the test reads stay fixed even if the server adds reports
     * afterwards.
     */
    private List<JsonObject> reports() {
        return new ArrayList<>(app.server.state().table("studyTimeReports"));
    }

    /** Opens the Java course's catalog and starts the lesson "Classes and Objects" (9 minutes). */
    private AliyunVodPlayerView playClassesAndObjects(CourseDetailActivity detail) {
        selectTab(app, detail, 1);
        tapLesson(app, detail, "Classes and Objects");
        AliyunVodPlayerView player = detail.findViewById(R.id.alivideo_player_video);
        // 540 000 ms is the 9-minute length; the wait lasts until the player has loaded the video.
        assertTrue(app.waitFor(() -> player.getDuration() == 540_000, 5000));
        detail.findViewById(R.id.alivc_control_play).performClick();
        app.idle(300);
        // Pressing play must have asked for the study-time service; the helper then creates and
        // starts it as the system would.
        assertNotNull(runStudyTimeService());
        return player;
    }

    @Test
    public void watchingALessonRecordsItsStudyAndFinishesIt() throws Exception {
        CourseDetailActivity detail = openCourse(app, main, "Java Fundamentals", "0", 101);
        AliyunVodPlayerView player = playClassesAndObjects(detail);
        // 5003 is the lesson id of "Classes and Objects". After one 5-second report, studyTime
        // reaches at least 5 and status "1" marks the lesson as started but not finished.
        assertTrue(app.waitFor(() -> progress("5003") != null && progress("5003").get("studyTime").getAsInt() >= 5, 9000));
        assertEquals("1", progress("5003").get("studyStatus").getAsString());

        // 538 000 ms is 2 seconds before the 540 000 ms end, so playback reaches the end and the
        // lesson is marked finished with status "2".
        player.seekTo(538_000);
        assertTrue(app.waitFor(() -> "2".equals(progress("5003").get("studyStatus").getAsString()), 6000));
        // The catalog's completed count rises to 2 of the course's 5.
        assertNotNull(waitForText(app, detail, "Completed 2/5"));
        AppRunner.screenshot(detail, "video_lesson");
    }

    @Test
    public void studyTimeIsReportedEveryFiveSecondsWhilePlayingAndOnLeaving() {
        CourseDetailActivity detail = openCourse(app, main, "Java Fundamentals", "0", 101);
        AliyunVodPlayerView player = playClassesAndObjects(detail);
        // The first report comes after 5 seconds of playing; the wait allows up to 8.
        assertTrue(app.waitFor(() -> reports().size() == 1, 8000));
        JsonObject first = reports().get(0);
        // studyId and studyType are the course id 101 and business type "0" passed to openCourse.
        assertEquals("101", first.get("studyId").getAsString());
        assertEquals("0", first.get("studyType").getAsString());
        assertEquals("5003", first.get("lessonId").getAsString());
        assertEquals(5, first.get("studyTime").getAsInt());
        // viewRecordTime is the play position in seconds, about 5 when the first report is sent,
        // and may be one off.
        assertTrue(Math.abs(first.get("viewRecordTime").getAsInt() - 5) <= 1);

        // About 2.2 more seconds of playing, then pause; those seconds are still unreported.
        app.idle(2200);
        detail.findViewById(R.id.alivc_control_play).performClick();
        // Position in whole seconds; integer division drops the milliseconds.
        long pausedAt = player.getCurrentPosition() / 1000;
        app.idle(6000);
        // Six seconds of pause is longer than the 5-second interval, yet no new report may appear.
        assertEquals("nothing is counted while paused", 1, reports().size());

        // Leaving the screen sends the unreported time: about 2 seconds, so between 1 and 4,
        // together with the paused position.
        detail.finish();
        assertTrue(app.waitFor(() -> reports().size() == 2, 3000));
        JsonObject last = reports().get(1);
        assertTrue(last.get("studyTime").getAsInt() >= 1 && last.get("studyTime").getAsInt() < 5);
        assertEquals(pausedAt, last.get("viewRecordTime").getAsLong());
        // The progress row stores the same position, as a string.
        assertEquals(String.valueOf(pausedAt), progress("5003").get("viewRecordTime").getAsString());
    }

    @Test
    public void notesTakenWhileWatchingAreSavedAndReadBack() throws Exception {
        CourseDetailActivity detail = openCourse(app, main, "Java Fundamentals", "0", 101);
        playClassesAndObjects(detail);
        detail.findViewById(R.id.tv_take_notes).performClick();
        WebView notesPage = detail.findViewById(R.id.rich_edit_webview);
        assertEquals(View.VISIBLE, notesPage.getVisibility());
        // The notes page is a web page loaded with a lang query parameter.
        assertTrue(shadowOf(notesPage).getLastLoadedUrl().startsWith("https://training-portal.example/train-note-h5?lang="));
        AppRunner.screenshot(detail, "notes");
        // The screen registers its bridge under "GalrenexAndroidJs"; the test calls it directly,
        // as the page's script would.
        CourseDetailActivity.WebJsBridge page = (CourseDetailActivity.WebJsBridge) shadowOf(notesPage).getJavascriptInterface("GalrenexAndroidJs");
        page.submitNotes("Constructors run before the object is used.");
        // Saving hides the notes page and shows the success toast.
        assertTrue(app.waitFor(() -> notesPage.getVisibility() == View.GONE, 5000));
        assertEquals(detail.getString(R.string.succeed), ShadowToast.getTextOfLatestToast());
        // The note id linked to the lesson progress is kept so it can be compared after reopening.
        String noteId = progress("5003").get("noteId").getAsString();
        assertEquals("Constructors run before the object is used.", app.server.state().table("notes").get(0).get("note").getAsString());
        detail.finish();

        CourseDetailActivity again = openCourse(app, main, "Java Fundamentals", "0", 101);
        playClassesAndObjects(again);
        again.findViewById(R.id.tv_take_notes).performClick();
        WebView reopened = again.findViewById(R.id.rich_edit_webview);
        ((CourseDetailActivity.WebJsBridge) shadowOf(reopened).getJavascriptInterface("GalrenexAndroidJs")).getNotes();
        assertTrue(app.waitFor(() -> String.valueOf(shadowOf(reopened).getLastEvaluatedJavascript())
                .contains("setNotes(\"Constructors run before the object is used.\")"), 5000));
        // Reopening and reading the note leaves the lesson linked to the same note id.
        assertEquals(noteId, progress("5003").get("noteId").getAsString());
    }

    @Test
    public void anApplicationIsCancelledFromTheActivityDetail() throws Exception {
        // Activity type 0 with id 307, one the user has applied to, so the cancel button shows.
        CourseDetailActivity detail = openActivity(app, main, "New Employee Orientation", 0, 307);
        View cancel = detail.findViewById(R.id.training_detail_cancel_apply);
        assertTrue(app.waitFor(() -> cancel.getVisibility() == View.VISIBLE, 5000));
        cancel.performClick();
        // The confirmation dialog's yes button carries out the cancellation.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(app.waitFor(() -> cancel.getVisibility() == View.GONE, 5000));
        // No application row may remain that pairs activity 307 with user 1001.
        for (JsonObject a : app.server.state().table("activityApplications")) {
            assertTrue(!("307".equals(a.get("activityId").getAsString()) && "1001".equals(a.get("userId").getAsString())));
        }
        // Once the application is cancelled, the apply button shows again.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.training_detail_apply_study).getVisibility());
        AppRunner.screenshot(detail, "cancel_application");
    }

    @Test
    public void aCourseIsRemovedFromMyStudyList() {
        CourseDetailActivity detail = openCourse(app, main, "Java Fundamentals", "0", 101);
        View remove = detail.findViewById(R.id.course_detail_img_delect);
        assertTrue(app.waitFor(() -> remove.getVisibility() == View.VISIBLE, 5000));
        remove.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // Removing the course closes the detail screen.
        assertTrue(app.waitFor(detail::isFinishing, 5000));
        for (JsonObject j : app.server.state().table("courseJoins")) {
            assertTrue(!("101".equals(j.get("courseId").getAsString()) && "1001".equals(j.get("userId").getAsString())));
        }
        // No progress row remains for lesson 5001 once the course is removed.
        assertNull(progress("5001"));
    }

    @Test
    public void anOnlineMeetingIsOpenedOrItsIdCopied() throws Exception {
        CourseDetailActivity detail = openActivity(app, main, "Data Privacy Awareness", 0, 310);
        assertNotNull(waitForText(app, detail, "Tencent : 628 114 907"));
        AppRunner.screenshot(detail, "online_meeting");
        // Copying puts the bare meeting id on the clipboard and confirms in a popup window, not a
        // toast.
        detail.findViewById(R.id.introduce_course_zoom_id_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("628 114 907", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(StudyScreens.popupTexts().contains(detail.getString(R.string.meeting_id_copy_succeed)));

        // Tapping the meeting text opens a VIEW intent whose join link holds the id with its
        // spaces removed.
        findText(detail.getWindow().getDecorView(), "Tencent : 628 114 907").performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://meeting.training.example/join/628114907", browser.getDataString());
    }
}
