/*
 * Robolectric tests that drive the app into the course detail screen from the study centre or the
 * home calendars, then check the screen's texts and visibilities against the data held by the
 * AppRunner's server. Each test gets a new AppRunner in setUp, and tearDown stops it. Server-side
 * effects, such as a course join, are read back from the named tables of app.server.state().
 * openOnlineCourse waits for the online list, pauses, taps a row and follows the detail activity
 * that opens. The dialog helpers search Robolectric's list of shown dialogs, and ownerOf unwraps a
 * dialog's context to find the activity it belongs to.
 */
package com.galrenex.system.training.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseDetailActivityTest {

    /**
     * A new runner per test, so no server state or activity carries over between tests.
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

    /** Taps the online course in row `row` of the study centre and follows it to its detail. */
    private Activity openOnlineCourse(MainActivity main, int row, String name) {
        RecyclerView online = main.findViewById(R.id.course_study_center_online_course_list);
        // The adapter must hold more than row items before the tap, so that the row exists; row 1
        // needs at least two courses loaded.
        app.waitFor(() -> online.getAdapter() != null && online.getAdapter().getItemCount() > row, 5000);
        app.idle(600); // taps closer together are dropped as repeats
        CatalogScreens.tapRow(online, row, R.id.item_online_course_parent);
        // The activity the tap opened, with a wait of up to 3000 ms; it must be the course detail
        // screen.
        Activity detail = app.follow(3000);
        assertTrue(detail instanceof CourseDetailActivity);
        // The course name shows only once the detail data has loaded, so the helper waits for it
        // and does not check at once.
        assertTrue(app.waitFor(() -> AppRunner.texts(detail).contains(name), 5000));
        return detail;
    }

    /**
     * True when any courseJoins row pairs these two ids. getAsString lets a field stored as a JSON
     * number still match the string ids.
     */
    private boolean joinedOnServer(String userId, String courseId) {
        for (JsonObject row : app.server.state().table("courseJoins")) {
            if (userId.equals(row.get("userId").getAsString()) && courseId.equals(row.get("courseId").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** A course's detail (introduction, lecturers, catalog), reached from the study centre. */
    @Test
    public void courseDetailShowsIntroductionAndCatalog() {
        MainActivity main = CatalogScreens.openStudyCenter(app, "zhangsan");
        Activity detail = openOnlineCourse(main, 0, "Java Fundamentals");
        List<String> texts = AppRunner.texts(detail);
        // Rating and learner count share one text view, so the whole string, separators included,
        // must match.
        assertTrue(texts.contains("4.6 points  |  129 learners"));
        assertTrue(texts.contains("Chen Hao(Howard Chen)"));
        assertTrue(texts.contains("Types, control flow, classes and collections, with exercises after each chapter."));
        // Row 0 is a course the user has already joined, and the remove icon shows for it;
        // joiningACourseNotJoined shows the same icon appearing after a join.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.course_detail_img_delect).getVisibility());

        ((TabLayout) detail.findViewById(R.id.course_detail_tablayout)).getTabAt(1).select();
        // Tab 1 is the catalog; the pause gives the chapter rows time to render before their texts
        // are read.
        app.idle(500);
        texts = AppRunner.texts(detail);
        // Chapter titles use a full-width colon with no space after it, and the match is exact.
        assertTrue(texts.contains("Chapter 1：Getting Started"));
        assertTrue(texts.contains("Chapter 2：Object-Oriented Java"));
        assertTrue(texts.contains("Installing the JDK"));
        assertTrue(texts.contains("Chapter Test"));
    }

    /** A training activity's and a department share's detail, from the home calendars. */
    @Test
    public void activityAndShareDetailFromTheHomeCalendars() {
        MainActivity main = app.startMain("zhangsan");
        List<View> lists = new ArrayList<>();
        // Each home calendar page has a list with the same id, so the whole view tree is searched.
        // The first match in traversal order is the activities list and the second is the shares
        // list. Both must already be in the tree at this point.
        collect(main.getWindow().getDecorView(), R.id.home_canlender_pager_list, lists);
        RecyclerView activities = (RecyclerView) lists.get(0);
        assertTrue(app.waitFor(() -> activities.getAdapter() != null && activities.getAdapter().getItemCount() > 0, 5000));
        // The row's title is read before the tap, so the detail screen can be checked for the same
        // name.
        String name = rowName(activities);
        CatalogScreens.tapRow(activities, 0, R.id.item_search_activity_parent);
        Activity activity = app.follow(3000);
        assertTrue(app.waitFor(() -> AppRunner.texts(activity).contains(name), 5000));
        // The activity detail hides the tab bar that a course detail shows.
        assertEquals(View.GONE, activity.findViewById(R.id.course_detail_tablayout).getVisibility());
        // Finishing the activity returns the test to the main screen for the second calendar.
        activity.finish();

        TabLayout calendars = main.findViewById(R.id.home_top_tablayout);
        calendars.getTabAt(1).select();
        // The shares list collected before the tab switch is reused, because the view already
        // exists.
        RecyclerView shares = (RecyclerView) lists.get(1);
        assertTrue(app.waitFor(() -> shares.getAdapter() != null && shares.getAdapter().getItemCount() > 0, 5000));
        String share = rowName(shares);
        CatalogScreens.tapRow(shares, 0, R.id.item_search_activity_parent);
        Activity shareDetail = app.follow(3000);
        assertTrue(app.waitFor(() -> AppRunner.texts(shareDetail).contains(share), 5000));
        // A share's detail also shows the sharer label.
        assertTrue(AppRunner.texts(shareDetail).contains(shareDetail.getString(R.string.sharer)));
    }

    /** Joining a course not joined yet, from its detail. */
    @Test
    public void joiningACourseNotJoined() {
        MainActivity main = CatalogScreens.openStudyCenter(app, "zhangsan");
        // Row 1 is a course the user has not joined, so the join button and the trial text are
        // expected.
        Activity detail = openOnlineCourse(main, 1, "Modern Java Features");
        View join = detail.findViewById(R.id.course_detail_enter_study);
        assertEquals(View.VISIBLE, join.getVisibility());
        assertTrue(AppRunner.texts(detail).contains(detail.getString(R.string.can_try)));

        join.performClick();
        // Tapping join opens a confirmation dialog; the join happens only after the join-study
        // choice in it is tapped.
        Dialog dialog = CatalogScreens.shownDialog();
        assertTrue(CatalogScreens.texts(dialog).contains(detail.getString(R.string.sure_join_study)));
        CatalogScreens.tap(dialog, detail.getString(R.string.join_study));
        // 1001 is the user id these tests check for the zhangsan login, and 123 is the id the
        // server stores for this course.
        assertTrue(app.waitFor(() -> joinedOnServer("1001", "123"), 5000));
        assertTrue(app.waitFor(() -> join.getVisibility() == View.GONE, 5000));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.course_detail_img_delect).getVisibility());
        // After the join, the header is reloaded with the rating and learner count now held on the
        // server.
        assertTrue(app.waitFor(() -> AppRunner.texts(detail).contains("4.4 points  |  90 learners"), 5000));
    }

    /**
     * Returns the showing dialog that carries the trial text, or null. Robolectric keeps dismissed
     * dialogs in its list, so isShowing is checked as well.
     */
    private Dialog trialPrompt(Activity activity) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && CatalogScreens.texts(dialog).contains(activity.getString(R.string.try_desc))) {
                return dialog;
            }
        }
        return null;
    }

    /** The 3-minute trial prompt comes on a course not joined, and only there. */
    @Test
    public void trialPromptAfterThreeMinutesOnlyOnACourseNotJoined() {
        MainActivity main = CatalogScreens.openStudyCenter(app, "zhangsan");
        // Both detail screens are opened from the same main activity; the joined course's screen
        // stays alive underneath, so the test can check that it never prompts.
        Activity joined = openOnlineCourse(main, 0, "Java Fundamentals");
        Activity trial = openOnlineCourse(main, 1, "Modern Java Features");
        // Start time for checking that the prompt did not come early.
        long start = System.currentTimeMillis();
        app.idle(3000);
        // Three seconds in, the prompt must not have appeared.
        assertNull(trialPrompt(trial));

        // Waits up to 200 seconds, which covers the three-minute trial.
        assertTrue(app.waitFor(() -> trialPrompt(trial) != null, 200000));
        // The prompt must come after more than 170 seconds, a margin of 10 seconds below the
        // three-minute mark.
        assertTrue(System.currentTimeMillis() - start > 170000);
        Dialog prompt = trialPrompt(trial);
        // The prompt belongs to the trial screen, not to the joined course on top of which it was
        // opened.
        assertEquals(trial, ownerOf(prompt));
        assertTrue(CatalogScreens.texts(prompt).contains(trial.getString(R.string.join_study)));
        // No dialog owned by the joined course's screen may be showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertTrue(ownerOf(dialog) != joined || !dialog.isShowing());
        }
    }

    /**
     * A dialog's context may be a wrapper around its activity, so base contexts are unwrapped
     * until an Activity is found. The result is null when the chain ends at some other context.
     */
    private static Activity ownerOf(Dialog dialog) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Needs the view holder for position 0 to be laid out; if it is not, the call on it throws.
     */
    private static String rowName(RecyclerView list) {
        return ((android.widget.TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.item_search_activity_name)).getText().toString();
    }

    /**
     * Depth-first walk from view, adding every view whose id matches, parent before children, so
     * nested matches are included in tree order.
     */
    private static void collect(View view, int id, List<View> out) {
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, out);
            }
        }
    }
}
