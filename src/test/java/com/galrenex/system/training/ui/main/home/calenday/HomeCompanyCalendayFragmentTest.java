/*
 * Checks the actions on rows of the company calendar's day list: applying, joining a waiting list,
 * signing in, and adding or removing an agenda entry. Each test taps a row's button through
 * HomeScreen and confirms the dialog when one opens. It then reads the fake server's per-user
 * table and the latest toast. setUp moves the activities to be applied for to later today before
 * starting the main screen, so today's list holds them and offers their apply buttons.
 */
package com.galrenex.system.training.ui.main.home.calenday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.main.home.HomeScreen;
import com.galrenex.training.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Apply or waitlist, sign in, agenda from the company calendar, and the apply rules. */
@RunWith(RobolectricTestRunner.class)
public class HomeCompanyCalendayFragmentTest {

    /**
     * The user id that the fake server's per-user rows carry for the signed-in user.
     */
    private static final String ZHANGSAN = "1001";
    private static final String LEAN = "Lean Production Workshop";
    private static final String FORKLIFT = "Forklift Safety Refresher";

    private AppRunner app;
    private HomeScreen home;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
        HomeScreen.resetClickGuards();
        // the activities to apply for begin later today, so today's list holds them
        HomeScreen.laterToday(app, "activities", "302", 0);
        HomeScreen.laterToday(app, "activities", "303", 1);
        HomeScreen.laterToday(app, "activities", "304", 2);
        HomeScreen.laterToday(app, "activities", "305", 3);
        // The main screen starts only after the rows are moved, so its first load sees the new
        // times.
        home = new HomeScreen(app, app.startMain("zhangsan"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * This user's rows of a table keyed by activityId, for one activity.
     */
    private List<JsonObject> rows(String table, String activityId) {
        return HomeScreen.rowsOf(app, table, "activityId", activityId, ZHANGSAN);
    }

    private String applyButton(String name) {
        // Null when the button is hidden.
        return home.text(home.row(false, name), R.id.item_search_activity_apply);
    }

    private String string(int id) {
        return home.main.getString(id);
    }

    @Test
    public void applyForAnActivity() {
        // Waiting for the name first matters, because row throws while the name is not yet in the
        // list.
        home.names(false, LEAN);
        assertEquals(string(R.string.apply), applyButton(LEAN));
        home.click(false, LEAN, R.id.item_search_activity_apply);
        assertEquals(string(R.string.sure_apply), home.dialogMessage());
        home.confirm();

        assertEquals("applied", rows("activityApplications", "302").get(0).get("status").getAsString());
        assertEquals(string(R.string.applied_succeed), ShadowToast.getTextOfLatestToast());
        // applied for today's activity, the user may now sign in to it
        assertTrue(app.waitFor(() -> string(R.string.sign_in).equals(applyButton(LEAN)), 5000));
    }

    @Test
    public void signInToAnActivity() {
        home.names(false, FORKLIFT);
        // The forklift refresher already offers sign-in, so this user starts out applied to it.
        assertEquals(string(R.string.sign_in), applyButton(FORKLIFT));
        home.click(false, FORKLIFT, R.id.item_search_activity_apply);
        assertEquals(string(R.string.sure_sign_in), home.dialogMessage());
        home.confirm();

        assertEquals(1, rows("activitySignIns", "301").size());
        assertEquals(string(R.string.signed_in_succeed), ShadowToast.getTextOfLatestToast());
        // Once signed in, the button is hidden and text returns null.
        assertTrue(app.waitFor(() -> applyButton(FORKLIFT) == null, 5000));
    }

    @Test
    public void addAnActivityToTheAgendaAndRemoveIt() {
        home.names(false, FORKLIFT);
        View row = home.row(false, FORKLIFT);
        assertEquals(string(R.string.add_an_agenda), home.text(row, R.id.item_search_activit_add_agenda));
        home.click(false, FORKLIFT, R.id.item_search_activit_add_agenda);
        assertEquals(string(R.string.sure_to_add_agenda), home.dialogMessage());
        home.confirm();
        // After the confirmation there is exactly one agenda row for activity 301.
        assertEquals(1, rows("activityAgenda", "301").size());
        assertEquals(string(R.string.add_an_agenda_succeed), ShadowToast.getTextOfLatestToast());

        // The same button then toggles: its label turns to remove, and a second confirmed tap
        // deletes the row.
        assertTrue(app.waitFor(() -> string(R.string.remove_schedule)
                .equals(home.text(home.row(false, FORKLIFT), R.id.item_search_activit_add_agenda)), 5000));
        home.click(false, FORKLIFT, R.id.item_search_activit_add_agenda);
        assertEquals(string(R.string.sure_to_remove_agenda), home.dialogMessage());
        home.confirm();
        assertTrue(rows("activityAgenda", "301").isEmpty());
        assertEquals(string(R.string.remove_schedule_succeed), ShadowToast.getTextOfLatestToast());
    }

    // ---- rules of applying

    @Test
    public void aFullActivityTakesWaitingListPlaces() {
        String name = "Leadership Essentials";
        home.names(false, name);
        // A full activity offers the waiting list in place of apply.
        assertEquals(string(R.string.waitlist), applyButton(name));
        home.click(false, name, R.id.item_search_activity_apply);
        assertEquals(string(R.string.sure_to_standby), home.dialogMessage());
        home.confirm();

        // The application is stored with status waiting, not applied.
        assertEquals("waiting", rows("activityApplications", "303").get(0).get("status").getAsString());
    }

    @Test
    public void applyingSpendsTheCreditsTheActivityAsksFor() {
        String name = "SPC Quality Tools";
        home.names(false, name);
        // The button label puts the credit cost right after the apply text, and the dialog names
        // the cost again.
        assertTrue(applyButton(name).startsWith(string(R.string.apply) + " 5"));
        home.click(false, name, R.id.item_search_activity_apply);
        assertTrue(home.dialogMessage(), home.dialogMessage().contains("5"));
        home.confirm();

        // The stored application carries the five credits, compared as a double within 0.001.
        assertEquals(5, rows("activityApplications", "304").get(0).get("credits").getAsDouble(), 0.001);
    }

    @Test
    public void shortCreditsSendNothing() {
        String name = "Six Sigma Green Belt";
        home.names(false, name);
        home.click(false, name, R.id.item_search_activity_apply);

        // With too few credits the tap ends in a toast: no dialog opens and no application row is
        // written.
        assertEquals(string(R.string.credit_insufficient), ShadowToast.getTextOfLatestToast());
        assertNull(home.dialog());
        assertTrue(rows("activityApplications", "305").isEmpty());
    }
}
