/*
 * Robolectric tests of the evaluation tab of a joined course's detail screen. setUp opens course
 * 101, selects tab 2 and waits until the list shows its two existing evaluations, so each test
 * starts from that count. review opens the review sheet, sets the stars and the text, and submits.
 * The tests then read the adapter's data and the server's evaluations table: a rated review is
 * added at the top of the list and saved, while a review with no stars is refused and the sheet
 * stays open.
 */
package com.galrenex.system.training.ui.course.fragment.estimate;

import static com.galrenex.system.training.ui.course.StudyScreens.openCourse;
import static com.galrenex.system.training.ui.course.StudyScreens.selectTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Evaluate a course and see it in the list, and an evaluation without a rating. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EstimateFragmentTest {

    private AppRunner app;
    /**
     * The joined Java course's detail screen, opened fresh for each test.
     */
    private CourseDetailActivity detail;
    /**
     * The evaluation list; its adapter data is what the tests compare.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
        MainActivity main = app.startMain("zhangsan");
        detail = openCourse(app, main, "Java Fundamentals", "0", 101);
        // Tab 2 is the evaluation tab.
        selectTab(app, detail, 2);
        list = detail.findViewById(R.id.estimate_list);
        assertTrue(app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 5000));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Reads the adapter's data directly, not the rows on screen.
     */
    private List<EstimatePresenter.Evaluation> shown() {
        return ((EstimateAdapter) list.getAdapter()).getData();
    }

    /** Opens the review sheet, gives the stars and the text, and sends it. */
    private View review(int stars, String text) {
        detail.findViewById(R.id.estimate_write).performClick();
        app.idle(300);
        // The popup shown last is the review sheet the write button just opened.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View root = sheet.getContentView();
        ((RatingBar) root.findViewById(R.id.commit_popup_score)).setRating(stars);
        ((EditText) root.findViewById(R.id.commit_popup_content)).setText(text);
        // Submitting may be refused; the caller checks what happened.
        root.findViewById(R.id.commit_popup_submit).performClick();
        return root;
    }

    @Test
    public void aCourseIsRatedAndTheReviewListed() throws Exception {
        review(4, "Good examples, the quiz helped.");
        // The new review is added to the list, and index 0 holds it.
        assertTrue(app.waitFor(() -> shown().size() == 3, 5000));
        EstimatePresenter.Evaluation newest = shown().get(0);
        assertEquals("Good examples, the quiz helped.", newest.content);
        assertEquals(Integer.valueOf(4), newest.score);
        // The review carries the name of the logged-in account.
        assertEquals("Zhang San", newest.userName);
        List<JsonObject> saved = app.server.state().table("evaluations");
        // The last row in the table is the one just saved.
        JsonObject row = saved.get(saved.size() - 1);
        assertEquals("101", row.get("businessId").getAsString());
        // The evaluation is stored against the course id with the online-course business type.
        assertEquals("TRAINING_COURSEONLINE", row.get("businessType").getAsString());
        AppRunner.screenshot(detail, "course_review");
    }

    @Test
    public void aReviewWithoutStarsIsNotSent() {
        // A rating of 0 means no stars were given.
        View sheet = review(0, "No stars given.");
        app.idle(1000);
        assertEquals(detail.getString(R.string.evaluation_cannot_no_score), ShadowToast.getTextOfLatestToast());
        // Still the two evaluations from setUp; nothing was saved.
        assertEquals(2, app.server.state().table("evaluations").size());
        // The sheet stays open so the user can add stars.
        assertTrue(sheet.isShown());
    }
}
