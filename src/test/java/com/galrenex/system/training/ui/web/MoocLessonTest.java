/*
 * Joins the user to a catalog course, opens one of its lessons and checks that the MOOC web screen
 * loads that lesson's HTML file. Finishing the page load then has to mark the lesson as studying
 * ("1"). Leaving through the back button has to mark it done ("2") and update the course detail's
 * completion count.
 */
package com.galrenex.system.training.ui.web;

import static com.galrenex.system.training.ui.course.StudyScreens.openCourse;
import static com.galrenex.system.training.ui.course.StudyScreens.selectTab;
import static com.galrenex.system.training.ui.course.StudyScreens.tapLesson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.course.CourseDetailActivity;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.training.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/** A MOOC lesson's web page from the course catalog, its study recorded. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoocLessonTest {

    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Reads the study status of user 1001's first progress row for the lesson, with "0" when there
     * is none, iterating over a copy so that concurrent inserts do not disturb it.
     */
    private String status(String lessonId) {
        for (JsonObject p : new ArrayList<>(app.server.state().table("lessonProgress"))) {
            if ("1001".equals(p.get("userId").getAsString()) && lessonId.equals(p.get("lessonId").getAsString())) {
                return p.get("studyStatus").getAsString();
            }
        }
        return "0";
    }

    @Test
    public void aMoocLessonPageIsStudiedAndFinished() throws Exception {
        // The join row is inserted before the main screen starts, so the course is already joined
        // when the screens load it.
        JsonObject join = new JsonObject();
        join.addProperty("userId", "1001");
        join.addProperty("courseId", "401");
        join.addProperty("type", "3");
        app.server.state().table("courseJoins").add(join);
        MainActivity main = app.startMain("zhangsan");
        CourseDetailActivity detail = openCourse(app, main, "Machine Learning Foundations", "3", 401);
        selectTab(app, detail, 1);
        tapLesson(app, detail, "What is Learning?");
        Activity mooc = app.follow(3000);
        assertTrue(mooc instanceof MoocWebActivity);

        WebView page = mooc.findViewById(R.id.activity_review_file_web);
        String url = shadowOf(page).getLastLoadedUrl();
        // Only the end of the address is checked, and the address itself is used as the failure
        // message.
        assertTrue(url, url.endsWith("/files/catalog/mooc-5042.html"));
        // Calling onPageFinished with the loaded address is what precedes the wait for status "1".
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertTrue(app.waitFor(() -> "1".equals(status("5042")), 5000));
        AppRunner.screenshot(mooc, "mooc_lesson");

        mooc.findViewById(R.id.native_title_bar_back).performClick();
        assertTrue(app.waitFor(mooc::isFinishing, 5000));
        assertEquals("2", status("5042"));
        // One of the course's two lessons now counts as completed.
        assertTrue(app.waitFor(() -> AppRunner.texts(detail).contains("Completed 1/2"), 5000));
    }
}
