/*
 * Static helpers that Robolectric tests use to reach and tap what the study-centre screens show,
 * with no state kept between calls. openStudyCenter gets the main screen through AppRunner and
 * clicks the study-centre button. The row helpers force a measure and layout pass on a
 * RecyclerView so that view holders exist before they are read or tapped. The popup, screen and
 * dialog helpers walk a view tree depth-first through find, which enters only visible views and
 * returns the first TextView whose text matches exactly.
 */
package com.galrenex.system.training.ui.main.studyCenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.training.R;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/** Finding and tapping what the catalogue screens show: list rows, popup entries, dialog buttons. */
public final class CatalogScreens {

    private CatalogScreens() {
    }

    /** Logs in, follows the app to the main screen and opens the study-centre tab. */
    public static MainActivity openStudyCenter(AppRunner app, String user) {
        MainActivity main = app.startMain(user);
        main.findViewById(R.id.main_study_center_bt).performClick();
        // The pause runs before the activity is returned, so callers can read the tab's views
        // right away.
        app.idle(1500);
        return main;
    }

    /** Taps the view childId of the row at position. */
    public static void tapRow(RecyclerView list, int position, int childId) {
        // scrollToPosition only asks for a scroll; the explicit measure and layout after it bind
        // the holder, without which findViewHolderForAdapterPosition returns null and the click
        // line throws.
        list.scrollToPosition(position);
        // The width is fixed at exactly 480 and the height may grow to at most 4000, so rows
        // beyond that height stay unbound.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(childId).performClick();
    }

    /** The texts of the rows' views childId, in list order. */
    public static List<String> rowTexts(RecyclerView list, int childId) {
        List<String> out = new ArrayList<>();
        // The 20000 height bound lets long lists lay out in one pass without scrolling, for
        // example 10 course rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Rows that did not get a holder add null, so each entry's index stays equal to its
            // adapter position.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // childId must name a TextView in every bound row, or the cast fails.
            out.add(holder == null ? null : ((TextView) holder.itemView.findViewById(childId)).getText().toString());
        }
        return out;
    }

    /** Taps the entry with this text once an open popup window of the activity shows it. */
    public static void tapInPopup(AppRunner app, Activity activity, String text) {
        // The one-element array lets the lambda store the view it found, because a lambda cannot
        // assign a local variable.
        View[] found = new View[1];
        app.waitFor(() -> (found[0] = findInPopup(activity, text)) != null, 5000);
        // The result of waitFor is not used; a missing view is detected by checking the stored
        // slot instead.
        if (found[0] == null) {
            throw new AssertionError("no open popup shows " + text);
        }
        found[0].performClick();
        app.idle(200);
    }

    private static View findInPopup(Activity activity, String text) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(wm);
        for (View window : windows.getViews()) {
            View found = find(window, text);
            // All windows are searched, but a match counts only when its window's class name
            // contains "Popup", so text in the activity or in a dialog is passed over.
            if (found != null && window.getClass().getName().contains("Popup")) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view showing this text on the screen. */
    public static void tapText(Activity activity, String text) {
        // Only the activity's own decor view is searched, so entries inside popups or dialogs are
        // not found here.
        View found = find(activity.getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("the screen shows no " + text);
        }
        found.performClick();
    }

    /** The latest dialog when it is showing, else null. */
    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed; in that case null is returned.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts a dialog shows. */
    public static List<String> texts(Dialog dialog) {
        List<String> out = new ArrayList<>();
        // Texts come in depth-first order, and empty texts are skipped.
        collect(dialog.getWindow().getDecorView(), out);
        return out;
    }

    /** Taps the button with this text in the dialog. */
    public static void tap(Dialog dialog, String text) {
        // Any visible TextView with this text matches, whether or not it is a button.
        View found = find(dialog.getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("the dialog shows no " + text);
        }
        found.performClick();
    }

    private static View find(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree from the search.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matching is exact and case-sensitive, and the first match in child order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Duplicate texts are all kept, in the order they are reached.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
