/*
 * Tests the course-category editor opened from the study center's add button. setUp opens the
 * editor, keeps the launching intent and waits for the counter to show the three categories
 * already followed, ids 11, 21 and 31. Tapping a tag toggles it and moves the counter. Committing
 * writes directoryFocus rows for user 1001, and the result handed back to the main screen rebuilds
 * its catalogue tabs. The tests cover adding a category, the limit of eight and saving with none
 * chosen.
 */
package com.galrenex.system.training.ui.editCourseType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.system.training.ui.main.studyCenter.CatalogScreens;
import com.galrenex.training.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Choosing the followed course categories, at most eight. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditCourseTypeActivityTest {

    private AppRunner app;
    private MainActivity main;
    private Intent request;
    private Activity edit;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
        main = CatalogScreens.openStudyCenter(app, "zhangsan");
        main.findViewById(R.id.course_study_center_add).performClick();
        // peek leaves the intent in Robolectric's queue for the follow call that comes next. The
        // copy kept here is paired with the editor's result in the first test.
        request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        edit = app.follow(3000);
        assertTrue(edit instanceof EditCourseTypeActivity);
        // Three categories are followed before each test, so every count below starts from "3".
        assertTrue(app.waitFor(() -> "3".equals(count()), 5000));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * The counter TextView shows how many categories are chosen, as text.
     */
    private String count() {
        return ((TextView) edit.findViewById(R.id.edit_course_type_number)).getText().toString();
    }

    /** Taps the category tag in the group at groupPosition, scrolled into view first. */
    private void tapCategory(int groupPosition, String name) {
        RecyclerView groups = edit.findViewById(R.id.edit_course_type_list);
        // Tags in a group further down are not laid out until that group is scrolled into view, so
        // tapText could not find them otherwise.
        groups.scrollToPosition(groupPosition);
        app.idle(100);
        CatalogScreens.tapText(edit, name);
        app.idle(100);
    }

    private List<String> followedOnServer() {
        List<String> ids = new ArrayList<>();
        for (JsonObject row : app.server.state().table("directoryFocus")) {
            // Keeps only the rows of user 1001, in table order. The assertions compare ordered
            // lists, so the order of the rows matters.
            if ("1001".equals(row.get("userId").getAsString())) {
                ids.add(row.get("directoryId").getAsString());
            }
        }
        return ids;
    }

    @Test
    public void chosenCategoriesBecomeTheCatalogueTabs() {
        tapCategory(0, "Android");
        assertEquals("4", count());
        edit.findViewById(R.id.edit_course_type_commit).performClick();
        assertTrue(app.waitFor(edit::isFinishing, 5000));
        // Android enters the followed ids as 12, placed between 11 and 21.
        assertEquals(Arrays.asList("11", "12", "21", "31"), followedOnServer());

        // Robolectric does not deliver an activity result by itself, so the editor's result code
        // and intent are passed to the main screen here.
        shadowOf(main).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        TabLayout tabs = main.findViewById(R.id.course_study_center_tablayout);
        // The main screen gets four tabs, and the second one shows the added Android category.
        assertTrue(app.waitFor(() -> tabs.getTabCount() == 4, 5000));
        TextView second = tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_course_type_tv);
        assertEquals("Android", second.getText().toString());
    }

    @Test
    public void aNinthCategoryIsRefused() {
        tapCategory(0, "Android");
        tapCategory(0, "Cloud & DevOps");
        tapCategory(0, "Data & AI");
        tapCategory(1, "Safety in Production");
        tapCategory(1, "Lean Production");
        // Three followed plus five new makes eight, the limit.
        assertEquals("8", count());

        tapCategory(2, "Project Management");
        // The ninth tap leaves the count at 8 and shows the limit toast.
        assertEquals("8", count());
        assertEquals(edit.getString(R.string.categories_max), ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.edit_course_type_commit).performClick();
        assertTrue(app.waitFor(edit::isFinishing, 5000));
        // Only the eight chosen categories are saved, so no row for id 32 exists.
        assertEquals(8, followedOnServer().size());
        assertFalse(followedOnServer().contains("32"));
    }

    @Test
    public void savingWithNoCategoryChosenSendsNothing() {
        tapCategory(0, "Java Development");
        tapCategory(1, "Quality Management");
        tapCategory(2, "Leadership");
        // Tapping the three followed categories toggles them off, leaving none chosen.
        assertEquals("0", count());
        assertFalse(edit.findViewById(R.id.edit_course_type_commit).isEnabled());

        // The sure button still reacts while commit is disabled. It refuses with a toast, keeps
        // the screen open and leaves the three server rows as they were.
        edit.findViewById(R.id.edit_course_type_sure).performClick();
        app.idle(500);
        assertEquals(edit.getString(R.string.save_limit_course), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals(Arrays.asList("11", "21", "31"), followedOnServer());
    }
}
