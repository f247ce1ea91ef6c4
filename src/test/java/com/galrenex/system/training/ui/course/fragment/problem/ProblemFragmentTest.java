/*
 * Drives the course detail screen's question tab from start to finish under Robolectric, checking
 * each step against the server state that AppRunner exposes. setUp signs in, opens a course,
 * selects tab 3 and waits until the list adapter holds three questions. The helpers find a row by
 * its exact text in the adapter data, tap views inside that row, open the bottom input popup and
 * hand photos to the picture library's result listener. Each test then compares what the list
 * shows with rows in the server's tables, so one check covers both the screen and the stored data.
 */
package com.galrenex.system.training.ui.course.fragment.problem;

import static com.galrenex.system.training.ui.course.StudyScreens.openCourse;
import static com.galrenex.system.training.ui.course.StudyScreens.photo;
import static com.galrenex.system.training.ui.course.StudyScreens.selectTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.cysator.riverchief.framework.bean.CoureseProblemListBean;
import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.course.CourseDetailActivity;
import com.galrenex.system.training.ui.course.coureProblemDetail.CoureProblemDetailActivity;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.training.R;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Course questions: ask with images, reply, like, sort, detail, delete and its input rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProblemFragmentTest {

    private AppRunner app;
    private CourseDetailActivity detail;
    /**
     * The course detail screen's question list, found once in setUp. Every helper reads its
     * adapter data rather than its child views.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
        MainActivity main = app.startMain("zhangsan");
        detail = openCourse(app, main, "Java Fundamentals", "0", 101);
        selectTab(app, detail, 3);
        list = detail.findViewById(R.id.course_detail_problem_list);
        // The list shows three questions here, but the empty-question test counts four
        // courseQuestions rows with nothing sent, so the table holds a row that this list does not
        // show.
        assertTrue(app.waitFor(() -> questions().size() == 3, 5000));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private List<CoureseProblemListBean.DataBean.RecordsBean> questions() {
        // Returns an empty list while no adapter is attached yet, so the waitFor poll in setUp can
        // call it from the very first check.
        return list.getAdapter() == null ? new ArrayList<>() : ((ProblemListAdapter) list.getAdapter()).getData();
    }

    /**
     * Linear scan on exact content that returns -1 when no question matches. Tests use >= 0 and <
     * 0 to check presence, and with duplicate texts the first match wins.
     */
    private int position(String content) {
        for (int i = 0; i < questions().size(); i++) {
            if (content.equals(questions().get(i).getContent())) {
                return i;
            }
        }
        return -1;
    }

    /** Taps a view of the question row with this text. */
    private void tapInRow(String content, int viewId) {
        int position = position(content);
        // The row is scrolled into view first because findViewHolderForAdapterPosition returns
        // null for a row that is not laid out. A missing question, at position -1, fails on the
        // next line.
        list.scrollToPosition(position);
        app.idle(300);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (row.getId() == viewId ? row : row.findViewById(viewId)).performClick();
        app.idle(300);
    }

    /** Taps the input bar under the questions. */
    private View openPicker() {
        detail.findViewById(R.id.training_detail_bottom_input).performClick();
        app.idle(500);
        // Returns the content view of the latest popup, which pickerRoot asserts is showing.
        return pickerRoot();
    }

    private View pickerRoot() {
        // Robolectric's shadow application records every popup window, so the newest one is the
        // popup this tap opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private int imageCells(View picker) {
        // The count includes the add cell while one is shown: one image gives 2, three images give
        // 3.
        return ((RecyclerView) picker.findViewById(R.id.media_picker_images)).getAdapter().getItemCount();
    }

    /** Taps the add cell, then picks these photos in the gallery the app opened. */
    private Intent pickPhotos(View picker, String... names) throws Exception {
        RecyclerView cells = picker.findViewById(R.id.media_picker_images);
        // The add cell is taken as the last laid-out child, which holds only while fewer than
        // three images are picked.
        cells.getChildAt(cells.getChildCount() - 1).findViewById(R.id.item_feedback_pick_img_add).performClick();
        app.idle(300);
        // The gallery intent is captured before the result is delivered, so a caller can check
        // that the gallery was really started.
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        List<LocalMedia> picked = new ArrayList<>();
        for (String name : names) {
            File file = photo(name);
            LocalMedia media = new LocalMedia();
            media.setPath(file.getAbsolutePath());
            media.setRealPath(file.getAbsolutePath());
            media.setMimeType("image/png");
            picked.add(media);
        }
        // The picks go through the library's static result listener, the same path a choice in the
        // gallery takes.
        PictureSelectionConfig.listener.onResult(picked);
        app.idle(300);
        return gallery;
    }

    private void type(View picker, String text) {
        ((EditText) picker.findViewById(R.id.media_picker_input)).setText(text);
        picker.findViewById(R.id.media_picker_send).performClick();
    }

    private List<JsonObject> rows(String table) {
        // The list is a fresh copy, but the JsonObject rows inside it are the server's own
        // objects. For example, `asked` is captured before the like and still shows praisedBy
        // afterwards.
        return new ArrayList<>(app.server.state().table(table));
    }

    @Test
    public void askReplyLikeSortOpenAndDeleteAQuestion() throws Exception {
        View picker = openPicker();
        Intent gallery = pickPhotos(picker, "board.png", "error.png");
        assertNotNull(gallery);
        type(picker, "How do I run the samples?");
        assertTrue(app.waitFor(() -> position("How do I run the samples?") >= 0, 8000));
        // The newly asked question is the last row of courseQuestions.
        JsonObject asked = rows("courseQuestions").get(rows("courseQuestions").size() - 1);
        assertEquals(2, asked.getAsJsonArray("files").size());
        try (InputStream image = new URL(asked.getAsJsonArray("files").get(0).getAsJsonObject().get("url").getAsString()).openStream()) {
            // 0x89 is the first byte of the PNG file signature, so the served URL returns the
            // uploaded image bytes.
            assertEquals(0x89, image.read());
        }
        assertEquals(2, questions().get(position("How do I run the samples?")).getFiles().size());
        AppRunner.screenshot(detail, "question_asked");

        // Tapping the row itself opens the same input popup, and sending from it posts a reply to
        // that question instead of a new question.
        tapInRow("How do I run the samples?", R.id.item_course_problem_parent);
        app.idle(300);
        type(pickerRoot(), "Run them with the Gradle wrapper.");
        assertTrue(app.waitFor(() -> questions().get(position("How do I run the samples?")).getReplyCount() == 1, 5000));
        assertEquals("Run them with the Gradle wrapper.",
                questions().get(position("How do I run the samples?")).getReplyVos().get(0).getContent());
        assertTrue(rows("questionReplies").stream()
                .anyMatch(r -> "Run them with the Gradle wrapper.".equals(r.get("content").getAsString())));

        tapInRow("How do I run the samples?", R.id.item_course_problem_like);
        assertTrue(app.waitFor(() -> questions().get(position("How do I run the samples?")).getPraiseCount() == 1, 5000));
        // Reads the row captured before the like, which works only because table rows are shared
        // live objects.
        assertTrue(asked.getAsJsonArray("praisedBy").toString().contains("1001"));

        // Newest order puts the new question at index 1, behind a question marked top ("Y") that
        // keeps index 0.
        detail.findViewById(R.id.course_detail_problem_newest).performClick();
        assertTrue(app.waitFor(() -> position("How do I run the samples?") == 1, 5000));
        assertEquals("Y", questions().get(0).getIsTop());

        // Reply-more on a seeded question opens its detail screen, which is expected to load that
        // question's seeded reply.
        tapInRow("Which JDK version should I install for this course?", R.id.item_course_problem_reply_more);
        Activity problem = app.follow(3000);
        assertTrue(problem instanceof CoureProblemDetailActivity);
        assertTrue(app.waitFor(() -> AppRunner.texts(problem).contains("Thanks, I will try 17 first."), 5000));
        problem.finish();

        tapInRow("How do I run the samples?", R.id.item_course_problem_delect);
        // The delete tap raises a confirm dialog, and nothing is removed until its yes button is
        // clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(app.waitFor(() -> position("How do I run the samples?") < 0, 5000));
        // Compares ids, because the content alone could match another row.
        assertFalse(rows("courseQuestions").stream().anyMatch(q -> q.get("id").equals(asked.get("id"))));
    }

    @Test
    public void anEmptyQuestionIsNotSent() {
        View picker = openPicker();
        // Blank text is refused with a toast. The table keeps its four rows and the popup stays
        // open for another try.
        type(picker, "   ");
        app.idle(1000);
        assertEquals(detail.getString(R.string.qa_enter_content), ShadowToast.getTextOfLatestToast());
        assertEquals(4, rows("courseQuestions").size());
        assertTrue(pickerRoot().isShown());
    }

    @Test
    public void noMoreThanThreeImagesCanBeAdded() throws Exception {
        View picker = openPicker();
        pickPhotos(picker, "one.png");
        assertEquals("one image and the add cell", 2, imageCells(picker));
        // A second pick of three leaves exactly three images rather than 1 + 3 = 4, and the
        // selection limit is set to 3.
        pickPhotos(picker, "one.png", "two.png", "three.png");
        assertEquals(3, PictureSelectionConfig.getInstance().maxSelectNum);
        assertEquals("three images and no add cell", 3, imageCells(picker));
        RecyclerView cells = picker.findViewById(R.id.media_picker_images);
        // Lets layout settle so every laid-out cell can be checked for a hidden add view.
        app.idle(300);
        for (int i = 0; i < cells.getChildCount(); i++) {
            assertTrue(cells.getChildAt(i).findViewById(R.id.item_feedback_pick_img_add).getVisibility() != View.VISIBLE);
        }
    }
}
