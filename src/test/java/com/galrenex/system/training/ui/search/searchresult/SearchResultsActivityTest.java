/*
 * Drives the feedback screen's add-source flow under Robolectric. Each pick clicks add-source,
 * types a key into the search screen, submits it with the keyboard search action, and lands on the
 * results screen. Clicking a row there finishes the results and shows the pick on the feedback
 * screen. pickFrom is run three times against the same feedback activity, so the picks build up
 * there, and the third pick repeats the first to check that a duplicate is refused. click climbs
 * from the view found by its text to the enclosing row that carries the given id.
 */
package com.galrenex.system.training.ui.search.searchresult;

import static com.galrenex.system.training.AppRunner.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.feedback.creat.FeedBackCreatActivity;
import com.galrenex.system.training.ui.search.SearchActivity;
import com.galrenex.training.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A course or a share picked in the search results as the source of a feedback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchResultsActivityTest {

    /**
     * Made in setUp and stopped in tearDown, so each test works on its own instance.
     */
    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The feedback screen's "add source": the search screen in feedback mode, then its results for the key. */
    private SearchResultsActivity pickFrom(Activity feedback, String key) {
        // Lets the feedback screen settle before its add-source button is clicked.
        app.idle(600);
        feedback.findViewById(R.id.feedback_creat_add_source).performClick();
        // The click must open the search screen; follow is given 3000 ms to reach it.
        Activity search = app.follow(3000);
        assertTrue(search instanceof SearchActivity);
        EditText input = search.findViewById(R.id.search_top_search);
        // Checks the search field's hint before the key is typed, which confirms this is the
        // search screen the flow expects.
        assertEquals("Search courses, training and shares", input.getHint().toString());
        input.setText(key);
        // The search is submitted through the editor's search action, as the keyboard would do,
        // and this is what opens the results screen.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity results = app.follow(3000);
        assertTrue(results instanceof SearchResultsActivity);
        return (SearchResultsActivity) results;
    }

    @Test
    public void pickACourseAndAShareAsFeedbackSources() throws Exception {
        app.loginAs("zhangsan");
        Activity feedback = app.start(new Intent(RuntimeEnvironment.getApplication(), FeedBackCreatActivity.class));

        SearchResultsActivity results = pickFrom(feedback, "Safety");
        // Entries two to four of the screen's texts (subList's end index 5 is exclusive) must be
        // the three tab titles, in this order.
        assertEquals(List.of("Courses", "Training", "Shares"), AppRunner.texts(results).subList(2, 5));
        // The results load asynchronously, so the course title is polled for up to 10 s.
        assertTrue(app.waitFor(() -> AppRunner.texts(results).contains("Workplace Safety Basics"), 10000));
        AppRunner.screenshot(results, "feedback_source");
        // find locates the view that shows the title, and click then climbs from it to the course
        // row's id.
        click(find(results.getWindow().getDecorView(), "Workplace Safety Basics"), R.id.item_search_course_new_parent);
        assertTrue(results.isFinishing());
        // The results screen hands the pick back with this exact result code before it finishes.
        assertEquals(230211, shadowOf(results).getResultCode());
        app.idle(200);
        List<String> shown = AppRunner.texts(feedback);
        // On the feedback screen the picked title comes right after the Courses label, so the
        // title is read at that label's index plus one.
        assertEquals("Workplace Safety Basics", shown.get(shown.indexOf("Courses") + 1));

        // A second pick from the same feedback screen. Shares sit on the third tab, index 2 after
        // Courses and Training, and the pager is switched there before waiting for a share title.
        SearchResultsActivity shares = pickFrom(feedback, "Excel");
        ((ViewPager) shares.findViewById(R.id.search_result_viewpager)).setCurrentItem(2);
        assertTrue(app.waitFor(() -> AppRunner.texts(shares).contains("Excel Pivot Tables in 20 Minutes"), 10000));
        // Only shares matching the key are listed; this share does not contain "Excel".
        assertFalse(AppRunner.texts(shares).contains("Lessons from the Supplier Audit"));
        // Share rows carry a different row id from course rows, so the climb stops at a different
        // parent.
        click(find(shares.getWindow().getDecorView(), "Excel Pivot Tables in 20 Minutes"), R.id.item_search_activity_parent);
        app.idle(200);
        shown = AppRunner.texts(feedback);
        // The share appears right after the Shares label, in the same way the course followed
        // Courses.
        assertEquals("Excel Pivot Tables in 20 Minutes", shown.get(shown.indexOf("Shares") + 1));

        // the same course again is refused and the results stay open
        SearchResultsActivity again = pickFrom(feedback, "Safety");
        // The third pick repeats the first course's key and title.
        assertTrue(app.waitFor(() -> AppRunner.texts(again).contains("Workplace Safety Basics"), 10000));
        click(find(again.getWindow().getDecorView(), "Workplace Safety Basics"), R.id.item_search_course_new_parent);
        // A course already picked is refused with a toast instead of being returned.
        assertEquals("Already selected", ShadowToast.getTextOfLatestToast());
        // Because the pick is refused, the results screen does not finish.
        assertFalse(again.isFinishing());
    }

    /** Clicks the row part with the given id around a shown text. */
    private static void click(View inside, int id) {
        // A text that is not found fails here rather than inside the loop below.
        assertTrue(inside != null);
        View v = inside;
        while (v.getId() != id) {
            // Reaching the root, whose parent is not a View, without meeting the id fails the
            // test.
            assertTrue(v.getParent() instanceof View);
            v = (View) v.getParent();
        }
        // performClick returns true only when a click listener was attached, so this also proves
        // the row is clickable.
        assertTrue(v.performClick());
    }
}
