/*
 * Starts the main screen for a seeded user on a fresh AppRunner and checks the home tab through
 * HomeScreen, which finds the calendar fragments' day lists, taps calendar days and confirms
 * dialogs. Some tests first edit rows in the fake server's tables, and each such edit must come
 * before home() starts the main screen so the first load reads it. Screens opened by a tap are
 * read from Robolectric's queue of started intents or followed with AppRunner.follow. The
 * scanner's result is fed back through the main activity's shadow.
 */
package com.galrenex.system.training.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.capture.CaptureTrainingActivity;
import com.galrenex.system.training.ui.mycalender.MyCalenderActivity;
import com.galrenex.system.training.ui.web.CommonWebActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.List;

/** The home tab's calendars, my calendar, to-dos and study bill. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeFragmentTest {

    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
        HomeScreen.resetClickGuards();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Each call starts a new main screen, so a test calls it once and keeps the result.
     */
    private HomeScreen home() {
        return new HomeScreen(app, app.startMain("zhangsan"));
    }

    private String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Pops the oldest intent started on the application and not yet taken, or null when the queue
     * is empty.
     */
    private Intent nextScreen() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void companyCalendarShowsTheActivitiesOfTheSelectedDay() throws Exception {
        // another day of this week (weeks start on Sunday) holds the fire drill
        LocalDate today = LocalDate.now();
        // Weeks start on Sunday, so yesterday lies in the same week except on a Sunday, where
        // tomorrow is used instead: on a Wednesday the drill moves to Tuesday, on a Sunday to
        // Monday.
        LocalDate otherDay = today.getDayOfWeek() == DayOfWeek.SUNDAY ? today.plusDays(1) : today.minusDays(1);
        for (JsonObject row : app.server.state().table("activities")) {
            if (row.get("id").getAsString().equals("306")) {
                // LocalDate prints as yyyy-MM-dd, giving the same yyyy-MM-dd HH:mm:ss form that
                // HomeScreen writes.
                row.addProperty("startTime", otherDay + " 14:00:00");
                row.addProperty("endTime", otherDay + " 16:00:00");
            }
        }
        // The row is changed before the main screen starts, so the calendar's first load already
        // sees it.
        HomeScreen home = home();
        // Waits until the company list holds the forklift refresher, so the absence of the fire
        // drill is checked against a loaded list.
        List<String> todays = home.names(false, "Forklift Safety Refresher");
        assertTrue(todays.contains("Forklift Safety Refresher"));
        assertFalse(todays.contains("Fire Drill and Evacuation"));
        assertEquals(String.valueOf(today.getDayOfMonth()), text(home.main, R.id.home_chose_day));
        AppRunner.screenshot(home.main, "company_calendar");

        // Selecting another day must refresh both the list and the chosen-day number.
        home.tapDay(otherDay);
        assertTrue(home.names(false, "Fire Drill and Evacuation").contains("Fire Drill and Evacuation"));
        assertEquals(String.valueOf(otherDay.getDayOfMonth()), text(home.main, R.id.home_chose_day));

        // The sort control toggles the query mode; after one tap its label reads the week mode.
        home.main.findViewById(R.id.home_calenday_sort).performClick();
        app.idle(500);
        assertEquals(home.main.getString(R.string.calender_query_mode_week), text(home.main, R.id.home_calenday_sort));
        // The today control brings the list back to today's activities.
        home.main.findViewById(R.id.home_today).performClick();
        assertTrue(home.names(false, "Forklift Safety Refresher").contains("Forklift Safety Refresher"));
    }

    @Test
    public void departmentCalendarShowsTheSharesOfMyDepartment() throws Exception {
        HomeScreen home = home();
        TabLayout tabs = home.main.findViewById(R.id.home_top_tablayout);
        // The second tab shows the department calendar that names(true, ...) reads.
        tabs.getTabAt(1).select();
        app.idle(500);
        List<String> shares = home.names(true, "How We Cut Changeover Time by 30%");
        assertTrue(shares.contains("How We Cut Changeover Time by 30%"));
        // A share of another department must stay out of the list.
        assertFalse(shares.contains("5S on the Shop Floor"));
        String share = "How We Cut Changeover Time by 30%";
        // text returns null for a hidden view, so this label check also asserts that the button is
        // visible.
        assertEquals(home.main.getString(R.string.sign_in), home.text(home.row(true, share), R.id.item_search_activity_apply));
        AppRunner.screenshot(home.main, "department_calendar");

        // a share of the day is signed in to from its row
        home.click(true, share, R.id.item_search_activity_apply);
        // Signing in asks for confirmation first; confirm taps yes and then idles for the request.
        home.confirm();
        // Exactly one sign-in row of user 1001 for share 401 shows that one confirmation sends one
        // request.
        assertEquals(1, HomeScreen.rowsOf(app, "shareSignIns", "shareId", "401", "1001").size());
        // After signing in, the button is hidden, which text reports as null.
        assertTrue(app.waitFor(() -> home.text(home.row(true, share), R.id.item_search_activity_apply) == null, 5000));
    }

    @Test
    public void myCalendarListsMyOwnActivities() throws Exception {
        HomeScreen home = home();
        home.main.findViewById(R.id.home_canlender_pager_mycanlender_parent).performClick();
        // Follows the screen the tap started, waiting up to three seconds.
        Activity calendar = app.follow(3000);
        assertTrue(calendar instanceof MyCalenderActivity);
        RecyclerView list = calendar.findViewById(R.id.my_calender_list);
        // The list fills asynchronously; the idle after it lets rows bind before their texts are
        // read.
        assertTrue(app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 5000));
        app.idle(300);
        List<String> texts = AppRunner.texts(calendar);
        // The collected texts serve as the failure message, so a missing name shows what was on
        // screen.
        assertTrue(texts.toString(), texts.contains("Forklift Safety Refresher"));
        assertFalse(texts.contains("Lean Production Workshop"));
        AppRunner.screenshot(calendar, "my_calendar");
    }

    @Test
    public void pendingToDosAreCountedAndOpen() {
        HomeScreen home = home();
        // The count comes from the fake server's pending to-dos, which this test expects to be
        // three.
        assertTrue(app.waitFor(() -> "3".equals(text(home.main, R.id.home_todo_number_tv)), 5000));
        home.main.findViewById(R.id.home_todo_group).performClick();
        Intent web = nextScreen();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        // Only the start of the address is fixed; the rest of its query is not checked.
        assertTrue(web.getStringExtra("webUrl").startsWith("https://training.example/train-todo-h5?"));
    }

    @Test
    public void studyBillCardOpensTheNewestBill() throws Exception {
        HomeScreen home = home();
        assertTrue(app.waitFor(() -> "My 2025 Study Bill".equals(text(home.main, R.id.home_study_bill_name)), 5000));
        AppRunner.screenshot(home.main, "study_bill");
        home.main.findViewById(R.id.home_study_bill_generated).performClick();
        Intent web = nextScreen();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("webUrl").startsWith("https://training.example/annual-bill-h5?year=2025"));
    }

    @Test
    public void aScannedPlainTextIsNotRecognized() {
        HomeScreen home = home();
        home.main.findViewById(R.id.home_top_scan).performClick();
        // A one-slot array holds the result because the lambda cannot assign a local variable.
        ShadowActivity.IntentForResult[] scan = new ShadowActivity.IntentForResult[1];
        assertTrue(app.waitFor(() -> (scan[0] = shadowOf(home.main).getNextStartedActivityForResult()) != null, 3000));
        assertEquals(CaptureTrainingActivity.class.getName(), scan[0].intent.getComponent().getClassName());
        // the scanner hands back the text of a code that is no training code
        shadowOf(home.main).receiveResult(scan[0].intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "ASSET-00042"));
        app.idle(300);
        // The text is no training code, so the outcome checked is the toast saying it cannot be
        // recognized.
        assertEquals(home.main.getString(R.string.cannot_be_recognized), ShadowToast.getTextOfLatestToast());
    }
}
