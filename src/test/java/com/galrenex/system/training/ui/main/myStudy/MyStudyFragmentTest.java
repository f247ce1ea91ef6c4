/*
 * Runs the four sub-tabs of the my-study page of MainActivity against the server held by
 * AppRunner, checking both the screens each row opens and the rows the server keeps afterwards.
 * openTab starts the app as zhangsan, taps the my-study button, moves the ViewPager to a sub-tab
 * and waits until page finds that tab's child fragment view showing a given text. Row actions go
 * through click, row and clickIn, review sheets through submitReview, confirm dialogs through
 * confirmDialog, and server results are read from app.server.state() tables as lists of JSON rows.
 */
package com.galrenex.system.training.ui.main.myStudy;

import static com.galrenex.system.training.AppRunner.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.course.CourseDetailActivity;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.system.training.ui.main.myStudy.departshare.DepartShareFragment;
import com.galrenex.system.training.ui.main.myStudy.myActivity.MyActivityFragment;
import com.galrenex.system.training.ui.main.myStudy.myCourse.MyCourseFragment;
import com.galrenex.system.training.ui.main.myStudy.myExam.MyExamFragment;
import com.galrenex.system.training.ui.web.TrainingWebActivity;
import com.galrenex.training.R;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The tabs of the my-study page: my training, my department shares, my courses, my exams. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyStudyFragmentTest {

    private AppRunner app;
    /**
     * Set by openTab and read by page and the tests, so page works only after openTab has started
     * the activity.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The my-study tab with the given sub-tab shown, once its list has the text. */
    private View openTab(int index, Class<? extends Fragment> type, String shown) {
        main = app.startMain("zhangsan");
        main.findViewById(R.id.main_mystudy_bt).performClick();
        app.idle(600);
        ((ViewPager) main.findViewById(R.id.mystudy_viewpager)).setCurrentItem(index);
        // A one-element array lets the polling lambda hand out the view it found, since a captured
        // local must stay effectively final.
        View[] page = new View[1];
        // page gives null until the pager has created the fragment's view, so the check retries
        // until the view exists and its visible texts include shown.
        assertTrue(app.waitFor(() -> (page[0] = page(type)) != null && texts(page[0]).contains(shown), 10000));
        app.idle(600);
        return page[0];
    }

    private View page(Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The sub-tab fragments are children of MyStudyFragment, so the search goes through
            // its child fragment manager, not the activity's.
            if (f instanceof MyStudyFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child)) {
                        return child.getView();
                    }
                }
            }
        }
        return null;
    }

    private Intent nextScreen() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Fills the shown review sheet with the score and text, and submits it. */
    private static void submitReview(int score, String text) {
        // The review sheet is the latest PopupWindow Robolectric recorded, and it must already be
        // showing.
        PopupWindow review = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(review.isShowing());
        ((RatingBar) review.getContentView().findViewById(R.id.commit_popup_score)).setRating(score);
        ((EditText) review.getContentView().findViewById(R.id.commit_popup_content)).setText(text);
        review.getContentView().findViewById(R.id.commit_popup_submit).performClick();
    }

    /** The evaluation the server holds last. */
    private JsonObject lastEvaluation() {
        List<JsonObject> evaluations = app.server.state().table("evaluations");
        // The last row is taken as the newest; the table must not be empty.
        return evaluations.get(evaluations.size() - 1);
    }

    private void confirmDialog() {
        // The latest dialog must be showing; its yes button confirms the pending action.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.yes).performClick();
    }

    @Test
    public void myTrainingCancelAnApplicationAndOpenOne() throws Exception {
        View page = openTab(0, MyActivityFragment.class, "Project Management Basics");
        AppRunner.screenshot(main, "my_training");
        clickIn(page, "Project Management Basics", R.id.item_myactivity_new_cancel);
        confirmDialog();
        assertTrue(app.waitFor(() -> !texts(page).contains("Project Management Basics"), 10000));
        for (JsonObject row : app.server.state().table("activityApplications")) {
            // After the cancel, no application row may pair activity 308 with user 1001.
            assertFalse("308".equals(row.get("activityId").getAsString()) && "1001".equals(row.get("userId").getAsString()));
        }

        app.idle(600);
        click(find(page, "Data Privacy Awareness"), R.id.item_myactivity_new_parent);
        Intent detail = nextScreen();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A training row opens CourseDetailActivity with type 0 and its course id; department
        // shares below pass type 2.
        assertEquals(0, detail.getIntExtra("type", -1));
        assertEquals(310, detail.getIntExtra("courseId", 0));
    }

    @Test
    public void myDepartmentSharesOpenOneAndReviewAnEndedOne() throws Exception {
        View page = openTab(1, DepartShareFragment.class, "Excel Pivot Tables in 20 Minutes");
        AppRunner.screenshot(main, "my_shares");
        assertTrue(texts(page).contains("Lessons from the Supplier Audit"));
        click(find(page, "Lessons from the Supplier Audit"), R.id.item_myactivity_new_parent);
        Intent detail = nextScreen();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("type", -1));
        assertEquals(403, detail.getIntExtra("courseId", 0));

        // a share not yet held offers no review; the ended one does
        int evaluations = app.server.state().table("evaluations").size();
        // row climbs from the title to the nearest ancestor holding the cancel id, so the check
        // reads the button of that share's own row.
        assertEquals(View.GONE, row(page, "Excel Pivot Tables in 20 Minutes", R.id.item_myactivity_new_cancel)
                .findViewById(R.id.item_myactivity_new_cancel).getVisibility());
        TextView review = row(page, "Lessons from the Supplier Audit", R.id.item_myactivity_new_cancel)
                .findViewById(R.id.item_myactivity_new_cancel);
        assertEquals(View.VISIBLE, review.getVisibility());
        assertEquals("Review", review.getText().toString());
        app.idle(600);
        assertTrue(review.performClick());
        submitReview(5, "Clear findings, useful fixes.");
        assertTrue(app.waitFor(() -> app.server.state().table("evaluations").size() > evaluations, 10000));
        JsonObject evaluation = lastEvaluation();
        // The stored evaluation is tagged TRAINING_SHARE with the share's id 403 as business id,
        // and keeps the score and text given.
        assertEquals("TRAINING_SHARE", evaluation.get("businessType").getAsString());
        assertEquals("403", evaluation.get("businessId").getAsString());
        assertEquals(5, evaluation.get("score").getAsInt());
        assertEquals("Clear findings, useful fixes.", evaluation.get("content").getAsString());
    }

    @Test
    public void myCoursesContinueEvaluateRemove() throws Exception {
        View page = openTab(2, MyCourseFragment.class, "Java Fundamentals");
        AppRunner.screenshot(main, "my_courses");
        List<String> shown = texts(page);
        // texts collects depth-first, so the progress and last-studied lines are the two entries
        // right after the course title.
        assertEquals("Progress: 20%", shown.get(shown.indexOf("Java Fundamentals") + 1));
        assertEquals("Last studied: Installing the JDK", shown.get(shown.indexOf("Java Fundamentals") + 2));

        // continue where the course was left
        click(find(page, "Continue"), R.id.item_mycourse_new_toevaluate);
        Intent video = nextScreen();
        assertEquals(CourseDetailActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getBooleanExtra("isToVideo", false));
        // Continue opens the course detail straight into the video at lesson 5001.
        assertEquals(5001L, video.getLongExtra("lessonId", 0));

        // a finished course waits for a review
        JsonObject finished = new JsonObject();
        finished.addProperty("userId", "1001");
        finished.addProperty("lessonId", "5034");
        finished.addProperty("studyStatus", "2");
        // This progress row with studyStatus 2 is what marks the course finished for this test;
        // the refresh below reloads the list so its Review button appears.
        app.server.state().table("lessonProgress").add(finished);
        ((SmartRefreshLayout) page.findViewById(R.id.my_activity_smartview)).autoRefresh();
        assertTrue(app.waitFor(() -> texts(page).contains("Review"), 10000));
        app.idle(600);
        click(find(page, "Review"), R.id.item_mycourse_new_toevaluate);
        submitReview(4, "Short and clear.");
        // Review disappears once the evaluation is saved, stored as TRAINING_MICROVIDEO against id
        // 201.
        assertTrue(app.waitFor(() -> !texts(page).contains("Review"), 10000));
        JsonObject evaluation = lastEvaluation();
        assertEquals("TRAINING_MICROVIDEO", evaluation.get("businessType").getAsString());
        assertEquals("201", evaluation.get("businessId").getAsString());
        assertEquals(4, evaluation.get("score").getAsInt());

        // removed from the list
        app.idle(600);
        clickIn(page, "Java Fundamentals", R.id.item_mycourse_new_remove);
        confirmDialog();
        // After removal, no course join may pair user 1001 with course 101.
        assertTrue(app.waitFor(() -> !texts(page).contains("Java Fundamentals"), 10000));
        for (JsonObject join : app.server.state().table("courseJoins")) {
            assertFalse("1001".equals(join.get("userId").getAsString()) && "101".equals(join.get("courseId").getAsString()));
        }
    }

    @Test
    public void myExamsTakeOne() throws Exception {
        View page = openTab(3, MyExamFragment.class, "Fire Safety Knowledge Check");
        AppRunner.screenshot(main, "my_exams");
        assertTrue(texts(page).contains("Fire Drill and Evacuation"));
        clickIn(page, "Fire Safety Knowledge Check", R.id.item_myexam_dealbt);
        Intent exam = nextScreen();
        assertEquals(TrainingWebActivity.class.getName(), exam.getComponent().getClassName());
        // Taking an exam opens TrainingWebActivity with the exam id and both flags set.
        assertEquals(5101, exam.getIntExtra("id", 0));
        assertTrue(exam.getBooleanExtra("isFromMyExam", false));
        assertTrue(exam.getBooleanExtra("isNeedFill", false));
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not visible is skipped with its whole subtree, so hidden rows and gone
        // buttons never appear in the result.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are trimmed and blank ones dropped, which keeps the entry positions the tests
        // index into steady.
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Clicks the row part with the given id around a shown text. */
    private static void click(View inside, int id) {
        assertTrue(inside != null);
        View v = inside;
        // Climbs only through ancestors, so the id must belong to the text's own view or one of
        // its parents.
        while (v.getId() != id) {
            assertTrue(v.getParent() instanceof View);
            v = (View) v.getParent();
        }
        assertTrue(v.performClick());
    }

    /** The list row that shows the text and holds a view with the given id. */
    private static View row(View page, String text, int id) {
        View v = find(page, text);
        assertTrue(v != null);
        // findViewById checks a view and its subtree, so the first ancestor that finds the id is
        // the row holding both the text and that part.
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Clicks the view with the given id in the list row that shows the text. */
    private static void clickIn(View page, String text, int id) {
        // The part found under the row may be a sibling of the text rather than an ancestor.
        assertTrue(row(page, text, id).findViewById(id).performClick());
    }
}
