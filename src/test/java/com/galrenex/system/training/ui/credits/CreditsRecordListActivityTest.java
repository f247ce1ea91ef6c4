/*
 * Checks the credits banner on the my-study tab and the records screen it opens. The banner shows
 * today's and total credits, and tapping it logs a resource view on the server. The records screen
 * lists the current month's entries, then a year picked in the month dialog leads to an empty
 * month showing zero credits. Each test runs on a fresh AppRunner that tearDown stops.
 */
package com.galrenex.system.training.ui.credits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.training.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The credits banner of the my-study tab and the monthly credit records behind it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreditsRecordListActivityTest {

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
     * Reads the text of a TextView by id, and fails with a ClassCastException if the view is of
     * another type.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void bannerShowsCreditsAndTheMonthListsItsRecords() throws Exception {
        MainActivity main = app.startMain("zhangsan");
        main.findViewById(R.id.main_mystudy_bt).performClick();
        // The banner loads asynchronously, so the test polls for "+1.5" before reading the total
        // of "12.5".
        assertTrue(app.waitFor(() -> text(main, R.id.mystudy_today_credits).equals("+1.5"), 10000));
        assertEquals("12.5", text(main, R.id.mystudy_total_credits));

        main.findViewById(R.id.layout_credits).performClick();
        Activity records = app.follow(3000);
        assertTrue(records instanceof CreditsRecordListActivity);
        // the banner's use is recorded
        assertTrue(app.waitFor(() -> app.server.state().table("resourceViews").stream().anyMatch(
                r -> r.get("resourceCode").getAsString().equals("TRAING_APP_LEARNING_MY_CERTIFICATE_BANNER")), 5000));
        assertTrue(app.waitFor(() -> AppRunner.texts(records).contains("Installing the JDK"), 10000));
        AppRunner.screenshot(records, "credit_records");
        // The records screen is expected to repeat the same total of "12.5" that the banner
        // showed.
        assertEquals("12.5", text(records, R.id.credits_record_list_total_credits));
        List<String> shown = AppRunner.texts(records);
        assertTrue(shown.contains("+1.5"));
        // A course with no credit record in the current month must not appear in the month's list.
        assertFalse(shown.contains("Workplace Safety Basics"));

        // an earlier year: the month has no records
        app.idle(600);
        // Tapping the month label opens a dialog whose view tree holds the year and month
        // NumberPickers.
        records.findViewById(R.id.credits_record_list_current_month).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // The first picker in depth-first child order is taken as the year.
        NumberPicker year = pickers(picker.getWindow().getDecorView()).get(0);
        year.setValue(2015);
        // NumberPicker.setValue does not notify the listener, so the change callback is called by
        // hand to make the dialog see the new year.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, year.getValue(), 2015);
        picker.findViewById(R.id.tv_finish).performClick();
        View empty = records.findViewById(R.id.credits_record_list_empt_group);
        assertTrue(app.waitFor(() -> empty.getVisibility() == View.VISIBLE, 10000));
        // After finishing, the label starts with "2015." and the month's credits read "0" next to
        // the empty group.
        assertTrue(text(records, R.id.credits_record_list_current_month).startsWith("2015."));
        assertEquals("0", text(records, R.id.credits_record_list_current_month_credits));
    }

    /**
     * Collects NumberPickers by a recursive depth-first walk in child order. It stops at a
     * NumberPicker and does not look inside it.
     */
    private static List<NumberPicker> pickers(View view) {
        List<NumberPicker> out = new ArrayList<>();
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(pickers(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
